/*
 * Drives the chat screens from end to end. Each test logs in a seeded member and sometimes first
 * posts another member's actions straight to the backend. It then taps through the home list, My
 * Connects or My Chats into Activity_Chat and checks titles, row marks and message texts. Row
 * views are built directly from list adapters with getView, and waitUntil polls until each
 * asynchronous load shows the awaited state. The helpers turn an adapter into a matching row view
 * or a list of message strings.
 */
package com.jalrotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrotix.activity.Activity_Chat;
import com.jalrotix.activity.Activity_Chat_List;
import com.jalrotix.activity.Activity_My_Connects;
import com.jalrotix.activity.MainActivity;
import com.jalrotix.other.All_API_Listing;
import com.jalrotix.other.StringDeclare;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Issue 7: chat between two members, the chat list (My Chats) and the chat screen. */
public class ChatTest extends AppHost {

    /**
     * Full names as the chat title and the chat-list rows show them; the home list shows a shorter
     * form.
     */
    private static final String ARJUN = "Arjun Vasant Kadamkar", MEERA = "Meera Sunil Tambekar";

    @Test
    public void homeRowChatOpensChatThatSendsTypedMessagesOnly() {
        MainActivity home = logIn("arjun", "arjun123");
        ListView members = home.findViewById(R.id.listView);
        waitUntil("the members list", () -> members.getAdapter() != null && members.getAdapter().getCount() > 0);
        // The home list row leaves out the middle name, so it is removed here before rowOf
        // compares names exactly.
        View row = rowOf(members, MEERA.replace(" Sunil", ""));
        row.findViewById(R.id.layChat).performClick();
        Activity_Chat chat = next(home, Activity_Chat.class);
        assertEquals(MEERA, chat.getTitle().toString());
        waitUntil("the empty conversation", () -> chat.findViewById(R.id.txtNoDataFound).getVisibility() == View.VISIBLE);

        EditText box = chat.findViewById(R.id.etxMessage);
        // A whitespace-only message must not be sent: the progress bar never shows, and the
        // backend still returns an empty JSON array for this pair.
        box.setText("   ");
        chat.findViewById(R.id.btnSend).performClick();
        assertEquals(View.GONE, chat.findViewById(R.id.progressBar).getVisibility());
        assertEquals("[]", post(All_API_Listing.Get_Chat_Messages, "member_id", "2", "sel_mem_id", "1"));

        box.setText("Hello Meera");
        chat.findViewById(R.id.btnSend).performClick();
        ListView messages = chat.findViewById(R.id.listView);
        waitUntil("the sent message", () -> texts(messages).equals(List.of("You: Hello Meera")));
        // After a real send, the input is cleared and the empty-conversation label hides.
        assertEquals("", box.getText().toString());
        assertEquals(View.GONE, chat.findViewById(R.id.txtNoDataFound).getVisibility());
    }

    @Test
    public void connectionChatShowsThePairsMessages() {
        // Member 2 requests member 1, and member 1 answers with status 2, which makes the single
        // connection that My Connects waits for. One message is then sent within the pair and one
        // from member 3 to member 2, which must not appear in this pair's chat.
        post(All_API_Listing.Send_Member_Request, "from_id", "2", "to_id", "1", "req_status", "1");
        post(All_API_Listing.Cancel_Accept_Request, "from_id", "1", "to_id", "2", "req_status", "2");
        post(All_API_Listing.Send_Chat_Message, "from_id", "2", "to_id", "1", "name", "Meera", "message", "Hi Arjun");
        post(All_API_Listing.Send_Chat_Message, "from_id", "3", "to_id", "2", "name", "Rohan", "message", "Not for Arjun");

        MainActivity home = logIn("arjun", "arjun123");
        home.findViewById(R.id.btnMyConnects).performClick();
        Activity_My_Connects connects = next(home, Activity_My_Connects.class);
        ListView list = connects.findViewById(R.id.listView);
        waitUntil("the connections", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The row view is built from the adapter rather than taken from the laid-out list, so its
        // chat button can be clicked at once.
        list.getAdapter().getView(0, null, list).findViewById(R.id.layChat).performClick();

        Activity_Chat chat = next(connects, Activity_Chat.class);
        assertEquals(MEERA, chat.getTitle().toString());
        ListView messages = chat.findViewById(R.id.listView);
        // Only the pair's message may show, prefixed with the sender's full name.
        waitUntil("the pair's messages", () -> texts(messages).equals(List.of(MEERA + ": Hi Arjun")));
    }

    @Test
    public void receiverSeesNewMessageMarkThatOpeningTheChatClears() {
        // The message is posted before member 2 logs in, so member 2's chat list holds one partner
        // who carries the new-message mark.
        post(All_API_Listing.Send_Chat_Message, "from_id", "1", "to_id", "2", "name", "Arjun", "message", "Hello Meera");

        MainActivity home = logIn("meera", "meera123");
        Activity_Chat_List chats = openMyChats(home);
        ListView list = chats.findViewById(R.id.listView);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(ARJUN, ((TextView) row.findViewById(R.id.txtMember_Name)).getText().toString());
        assertEquals("MB1", ((TextView) row.findViewById(R.id.txtMemberId)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgOnline).getVisibility());

        // Tapping the row hides the mark on that same view at once and sets StringDeclare.new_chat
        // to "1" before the chat screen opens.
        row.findViewById(R.id.lay_Click).performClick();
        assertEquals(View.GONE, row.findViewById(R.id.imgOnline).getVisibility());
        assertEquals("1", StringDeclare.new_chat);
        Activity_Chat chat = next(chats, Activity_Chat.class);
        assertEquals(ARJUN, chat.getTitle().toString());
        ListView messages = chat.findViewById(R.id.listView);
        waitUntil("the received message", () -> texts(messages).equals(List.of(ARJUN + ": Hello Meera")));

        // A fresh load of My Chats still shows no mark, so opening the chat cleared it beyond the
        // one row view.
        ListView again = openMyChats(home).findViewById(R.id.listView);
        assertEquals(View.GONE, again.getAdapter().getView(0, null, again).findViewById(R.id.imgOnline).getVisibility());
    }

    @Test
    public void sendersListShowsThePartnerWithoutMark() {
        // The same message, but seen by its sender: the partner row shows no mark.
        post(All_API_Listing.Send_Chat_Message, "from_id", "1", "to_id", "2", "name", "Arjun", "message", "Hello Meera");

        MainActivity home = logIn("arjun", "arjun123");
        ListView list = openMyChats(home).findViewById(R.id.listView);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(MEERA, ((TextView) row.findViewById(R.id.txtMember_Name)).getText().toString());
        assertEquals("MG2", ((TextView) row.findViewById(R.id.txtMemberId)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.imgOnline).getVisibility());
    }

    /** Taps My Chats on the home screen and waits for one chat partner. */
    private static Activity_Chat_List openMyChats(MainActivity home) {
        // The load counts as finished once the progress bar is gone and the tag line reads exactly
        // one chat. Every caller seeds exactly one conversation, so any other count keeps the wait
        // from succeeding.
        home.findViewById(R.id.btnMyChats).performClick();
        Activity_Chat_List chats = next(home, Activity_Chat_List.class);
        TextView tagLine = chats.findViewById(R.id.txtTagLine);
        waitUntil("the chat list", () -> chats.findViewById(R.id.progressBar).getVisibility() == View.GONE
                && tagLine.getText().toString().equals("Total Chats : 1"));
        assertEquals(View.GONE, chats.findViewById(R.id.txtNoDataFound).getVisibility());
        return chats;
    }

    /**
     * Builds each row fresh from the adapter and returns the first row whose name text matches
     * exactly; when nothing matches, the test fails with an AssertionError.
     */
    private static View rowOf(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (((TextView) row.findViewById(R.id.txtMember_Name)).getText().toString().equals(name)) return row;
        }
        throw new AssertionError("no row for " + name);
    }

    private static List<String> texts(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each message row is itself a TextView, so its text is read directly, in adapter
            // order.
            out.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return out;
    }

    /** Another member's doing, straight to the backend (as their own device would post it). */
}

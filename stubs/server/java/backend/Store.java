// Part of the stand-in for the app's web backend, which cannot be had here (see BackendServer).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The backend's data (in memory, from seed.json) and its endpoints. Every endpoint takes the posted
 * keys (extra, leaked keys are ignored) and answers with the text the app compares: Y, N, NP, a
 * bare member id, or a JSON array. Calls are serialised on this object.
 */
public final class Store {

    public record Image(String type, byte[] bytes) {}

    /** A member: scalar fields stored as display text (heights as codes, 0/1 flags), the three
     *  expectation id lists, and the names of its stored photos. */
    static final class Member {
        final Map<String, String> f = new HashMap<>();
        final Map<String, List<String>> exp = new HashMap<>();
        final Map<String, String> pics = new HashMap<>();

        String get(String key) { return f.getOrDefault(key, ""); }
        String id() { return get("member_id"); }
    }

    /** One relation per pair: 1 sent, 2 accepted, 3 declined, 5 blocked (from = blocker). */
    static final class Relation {
        final String from, to;
        int status;
        Relation(String from, String to, int status) { this.from = from; this.to = to; this.status = status; }
        boolean joins(String a, String b) { return from.equals(a) && to.equals(b) || from.equals(b) && to.equals(a); }
        String other(String me) { return from.equals(me) ? to : from; }
    }

    /** A lookup table of the seed (cities, education areas, occupations): id <-> name. */
    record Table(JsonArray rows, String idKey, String nameKey) {
        String name(String v) {
            for (JsonElement e : rows) if (str(e, idKey).equals(v)) return str(e, nameKey);
            return v;
        }
        String id(String v) {
            for (JsonElement e : rows)
                if (str(e, nameKey).equalsIgnoreCase(v) || str(e, idKey).equals(v)) return str(e, idKey);
            return null;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final int PAGE = 50;
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final List<String> PICS = List.of("profile_pic", "profile_pic1", "profile_pic2");
    private static final Map<String, String> ALIAS = Map.of(
            "is_disable", "physical_dis", "dis_specify", "disab_specify", "max_age_diff", "exp_max_age_diff");
    /** Field -> flag column whose posted code is kept as display text. */
    private static final Map<String, String> CODED = Map.ofEntries(
            Map.entry("profile_for", "profile_for"), Map.entry("mothertongue_id", "mothertongue_id"),
            Map.entry("marital_status", "marital_status"), Map.entry("bodytype", "bodytype"),
            Map.entry("blood_group", "blood_group"), Map.entry("complextion", "complextion"),
            Map.entry("diet", "diet"), Map.entry("income", "income"), Map.entry("exp_income", "income"),
            Map.entry("cast_id", "cast_id"), Map.entry("gender", "gender"),
            Map.entry("smoke", "yes_no"), Map.entry("drink", "yes_no"), Map.entry("spectacles", "yes_no"),
            Map.entry("lens", "yes_no"), Map.entry("is_father", "yes_no"), Map.entry("is_mother", "yes_no"),
            Map.entry("any_intercast", "yes_no"));
    private static final Set<String> HEIGHTS = Set.of("height", "exp_min_height", "exp_max_height");
    private static final Set<String> ZERO_ONE = Set.of("exp_divorcee", "physical_dis");

    private static final List<String> BASIC = List.of("reg_id", "fname", "mname", "lname", "gender", "dob", "age",
            "mothertongue_id", "marital_status", "cast_id", "height", "weight", "bodytype", "blood_group", "complextion",
            "diet", "smoke", "drink", "spectacles", "lens", "personality", "education", "occupation", "occupation_city",
            "income", "child_count", "extra_education");
    private static final List<String> CONTACT = List.of("email", "res_address", "pr_loc", "residence_city", "adhar_no",
            "mobile_sms", "mobile_1", "phone_1");
    private static final List<String> FAMILY = List.of("is_father", "is_mother", "parent_fname", "native_city",
            "parent_occupation", "no_of_brother", "married_brother", "no_of_sister", "married_sister", "surname_relative",
            "family_wealth", "mama_surname", "any_intercast", "intercast_relation");
    private static final List<String> EXPECT = List.of("expect_city", "exp_education", "exp_occupation", "exp_income",
            "exp_min_height", "exp_max_height", "max_age_diff", "exp_divorcee");
    private static final List<String> INSERT_ONLY = List.of("profile_for", "is_disable", "dis_specify");

    /** The keys of a member row, in order (photos and expectation columns follow). */
    private static final String[] ROW = {"member_id", "reg_id", "fname", "mname", "lname", "gender", "dob", "age",
            "profile_for", "mothertongue_id", "marital_status", "marital_status_text", "child_count", "cast_id", "height",
            "weight", "bodytype", "blood_group", "complextion", "diet", "smoke", "drink", "spectacles", "lens",
            "personality", "physical_dis", "disab_specify", "education", "extra_education", "occupation",
            "occupation_city", "income", "email", "res_address", "pr_loc", "residence_city", "state_name", "adhar_no",
            "mobile_sms", "mobile_1", "phone_1", "is_father", "is_mother", "parent_fname", "native_city",
            "parent_occupation", "no_of_brother", "married_brother", "no_of_sister", "married_sister",
            "surname_relative", "family_wealth", "mama_surname", "any_intercast", "intercast_relation", "exp_income",
            "exp_min_height", "exp_max_height", "exp_max_age_diff", "exp_divorcee", "expiration_date"};

    private final JsonArray flags, accounts, banners;
    private final Table cities, educations, occupations;
    private final Map<String, Table> places = new HashMap<>();
    private final String notice;
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final List<Relation> relations = new ArrayList<>();
    private final Map<String, String> devices = new HashMap<>();   // android_id -> member_id
    private final Map<String, String> fcmIds = new HashMap<>();    // android_id -> fcm token
    private final Map<String, String> otps = new HashMap<>();      // mobile -> last OTP sent
    private final List<JsonObject> messages = new ArrayList<>();
    private final Map<String, Map<String, String>> chatUsers = new HashMap<>(); // member -> partner -> status
    private final List<JsonObject> reports = new ArrayList<>(), payments = new ArrayList<>();
    private final Map<String, Image> images = new HashMap<>();
    private final Map<String, Function<Map<String, String>, String>> endpoints = new HashMap<>();
    private final Random random = new Random();
    private String base = "http://127.0.0.1/";
    private int imageCount;

    Store(Path seedFile) throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(seedFile)).getAsJsonObject();
        flags = seed.getAsJsonArray("flag_data");
        accounts = seed.getAsJsonArray("payment_accounts");
        banners = seed.getAsJsonArray("banners");
        notice = seed.get("notification_text").getAsString();
        cities = new Table(seed.getAsJsonArray("cities"), "city_id", "city_name");
        educations = new Table(seed.getAsJsonArray("education_areas"), "edu_id", "edu_level_name");
        occupations = new Table(seed.getAsJsonArray("occupations"), "occ_id", "occupation");
        for (String k : List.of("residence_city", "occupation_city", "native_city", "expect_city")) places.put(k, cities);
        for (String k : List.of("education", "exp_education")) places.put(k, educations);
        for (String k : List.of("occupation", "parent_occupation", "exp_occupation")) places.put(k, occupations);

        for (JsonElement e : banners) {
            JsonObject b = e.getAsJsonObject();
            images.put("banner_" + str(b, "Banner_Img_Id") + ".png", draw(str(b, "color"), 720, 240, "png"));
        }
        for (JsonElement e : seed.getAsJsonArray("members")) {
            Member m = new Member();
            for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) {
                String key = kv.getKey();
                JsonElement value = kv.getValue();
                if (key.equals("expires_in_days")) {
                    m.f.put("expiration_date", today().plusDays(value.getAsLong()).toString());
                } else if (PICS.contains(key)) {
                    if (!value.isJsonNull())
                        m.pics.put(key, addImage(m.id(), key, draw(value.getAsString(), 300, 300, "jpg")));
                } else if (value.isJsonArray()) {
                    List<String> items = new ArrayList<>();
                    value.getAsJsonArray().forEach(x -> items.add(x.getAsString()));
                    put(m, key, items.toString());
                } else if (!value.isJsonNull()) {
                    put(m, key, value.getAsString());
                }
            }
            members.put(m.id(), m);
        }

        on("Login_Checking", this::loginChecking);
        on("Get_Login_Status", this::getLoginStatus);
        on("Update_Login_Status", this::updateLoginStatus);
        on("Get_User_Details", p -> userDetails(byLogin(p)));
        on("Get_User_Details_2", p -> userDetails(members.get(v(p, "member_id"))));
        on("Get_Slider_Images", this::sliderImages);
        on("Get_Flag_Data", p -> GSON.toJson(flags));
        on("Get_Users", this::users);
        on("Get_Notification_Scroll", p -> array(List.of(obj("notification_text", notice))));
        on("Get_City", p -> GSON.toJson(cities.rows()));
        on("Get_Education_Area", p -> GSON.toJson(educations.rows()));
        on("Get_Occupation", p -> GSON.toJson(occupations.rows()));
        on("Get_Payment_Account_Details", this::paymentAccounts);
        on("Check_No_Exists", this::checkNoExists);
        on("Insert_New_Member", this::insertNewMember);
        on("Get_Details_For_Payment", this::detailsForPayment);
        on("Renew_Payment_Api", this::renewPayment);
        on("Get_Member_Count", p -> rows(visible(p)));
        on("Get_Matching_Members", p -> rows(page(visible(p), p)));
        on("Get_NearMember_Count", p -> rows(nearby(p)));
        on("Get_Nearby_Members", p -> rows(page(nearby(p), p)));
        on("Filtered_Mem_Count", p -> rows(filtered(p)));
        on("Get_Filtered_Data", p -> rows(page(filtered(p), p)));
        on("Get_Used_Cities", p -> used(p, m -> cities.id(m.get("residence_city")), cities));
        on("Get_Used_Education", p -> used(p, m -> educations.id(m.get("education")), educations));
        on("Get_Used_Occupation", p -> used(p, m -> occupations.id(m.get("occupation")), occupations));
        on("Get_Reg_Id", this::regIds);
        on("Get_Birth_Year", this::birthYears);
        on("Get_Member_Details", this::memberDetails);
        on("Send_Member_Request", this::sendRequest);
        on("Cancel_Accept_Request", this::cancelAcceptRequest);
        on("Block_member", p -> pairOk(p) ? block(v(p, "from_id"), v(p, "to_id")) : "N");
        on("Unblock_member", this::unblock);
        on("Get_My_Connects", this::myConnects);
        on("Get_My_requests", p -> related(p, r -> r.to.equals(v(p, "member_id")), "1"));
        on("Get_Sent_requests", p -> related(p, r -> r.from.equals(v(p, "member_id")), "1"));
        on("Report_member", this::report);
        on("Update_Member_Profile", this::updateProfile);
        on("Update_Member_Basic", this::updateBasic);
        on("Update_Member_Contact", p -> update(p, CONTACT));
        on("Update_Member_Family", p -> update(p, FAMILY));
        on("Update_Member_Expect", p -> update(p, EXPECT));
        on("Send_Chat_Message", this::sendChat);
        on("Get_Chat_Messages", this::chatMessages);
        on("Change_Password", this::changePassword);
        on("Change_Mobile_Number", this::changeMobile);
    }

    // ------------------------------------------------------------------ dispatch

    boolean has(String endpoint) {
        return endpoints.containsKey(endpoint);
    }

    /** Runs an endpoint; base is the server url images are served under (e.g. http://host:port/). */
    synchronized String call(String endpoint, Map<String, String> params, String base) {
        this.base = base;
        return endpoints.get(endpoint).apply(params);
    }

    synchronized Image image(String name) {
        return images.get(name);
    }

    /** The chat-users node of a member: {partner id: {"name": partner's name, "status": "0"/"1"}}. */
    synchronized String chatUsers(String memberId) {
        JsonObject node = new JsonObject();
        chatUsers.getOrDefault(memberId, Map.of()).forEach((partner, status) -> {
            JsonObject entry = new JsonObject();
            entry.addProperty("name", fullName(members.get(partner)));
            entry.addProperty("status", status);
            node.add(partner, entry);
        });
        return GSON.toJson(node);
    }

    private void on(String name, Function<Map<String, String>, String> handler) {
        endpoints.put(name, handler);
    }

    // ------------------------------------------------------------------ session and reference data

    private String loginChecking(Map<String, String> p) {
        Member m = byLogin(p);
        if (m == null) return "N";
        String device = v(p, "android_id");
        if (!device.isEmpty()) {
            devices.put(device, m.id());
            fcmIds.put(device, v(p, "fcm_id"));
        }
        return expired(m) ? "NP" : "Y";
    }

    private String getLoginStatus(Map<String, String> p) {
        Member m = members.get(devices.get(v(p, "android_id")));
        if (m == null) return "N";
        return expired(m) ? "NP" : m.id();
    }

    private String updateLoginStatus(Map<String, String> p) {
        String device = v(p, "android_id");
        if (!device.isEmpty()) devices.remove(device);
        else devices.values().removeIf(id -> id.equals(v(p, "member_id")));
        return "Y";
    }

    private Member byLogin(Map<String, String> p) {
        for (Member m : members.values())
            if (!m.get("l_name").isEmpty() && m.get("l_name").equalsIgnoreCase(v(p, "l_name"))
                    && m.get("password").equals(v(p, "password"))) return m;
        return null;
    }

    /** Get_User_Details(_2): dob as MM-dd (the app compares it with today's MM-dd). */
    private String userDetails(Member m) {
        if (m == null) return "[]";
        JsonObject o = new JsonObject();
        for (String k : List.of("member_id", "reg_id", "fname", "mname", "lname", "mobile_sms", "gender"))
            o.addProperty(k, m.get(k));
        String dob = m.get("dob");
        o.addProperty("dob", dob.length() >= 10 ? dob.substring(5, 10) : dob);
        o.addProperty("notification_text", notice);
        o.addProperty("days_remain", String.valueOf(ChronoUnit.DAYS.between(today(), expiry(m))));
        o.addProperty("city_id", Objects.toString(cities.id(m.get("residence_city")), ""));
        return array(List.of(o));
    }

    private String sliderImages(Map<String, String> p) {
        String status = v(p, "status").isEmpty() ? "1" : v(p, "status");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : banners) {
            if (!str(e, "status").equals(status)) continue;
            String id = str(e, "Banner_Img_Id");
            out.add(obj("Banner_Img_Id", id, "Banner_Image_Url", base + "img/banner_" + id + ".png",
                    "Url_Link", str(e, "Url_Link")));
        }
        return array(out);
    }

    private String users(Map<String, String> p) {
        return array(members.values().stream().map(m -> m.get("l_name")).filter(s -> !s.isEmpty()).distinct()
                .map(s -> obj("l_name_1", s)).toList());
    }

    private String paymentAccounts(Map<String, String> p) {
        String status = v(p, "status").isEmpty() ? "1" : v(p, "status");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : accounts) {
            if (!str(e, "status").equals(status)) continue;
            out.add(obj("pay_acc_id", str(e, "pay_acc_id"), "account_name", str(e, "account_name"),
                    "person_name", str(e, "person_name"), "upi_id", str(e, "upi_id"), "trans_amt", str(e, "trans_amt")));
        }
        return array(out);
    }

    // ------------------------------------------------------------------ registration and payment

    /** Y (and the OTP "sent" on the console) when the number is free; N when it is registered. */
    private String checkNoExists(Map<String, String> p) {
        String mobile = v(p, "mobile_sms");
        if (mobile.isEmpty() || byMobile(mobile) != null) return "N";
        otps.put(mobile, v(p, "otp"));
        sms(mobile, v(p, "otp") + " is your verification code for your matrimony registration.");
        return "Y";
    }

    private String insertNewMember(Map<String, String> p) {
        String mobile = v(p, "mobile_sms");
        if (mobile.isEmpty() || byMobile(mobile) != null) return "N";
        Member m = new Member();
        int id = members.keySet().stream().mapToInt(Store::toInt).max().orElse(0) + 1;
        int number = 1000 + id;
        while (byReg("JR" + number) != null) number++;
        String reg = "JR" + number;
        m.f.put("member_id", String.valueOf(id));
        m.f.put("reg_id", reg);
        for (List<String> keys : List.of(BASIC, CONTACT, FAMILY, EXPECT, INSERT_ONLY))
            for (String k : keys) if (p.containsKey(k) && !k.equals("reg_id")) put(m, k, p.get(k));
        String password = otps.remove(mobile);
        if (password == null || password.isEmpty()) password = String.format("%04d", random.nextInt(10000));
        m.f.put("l_name", mobile);
        m.f.put("password", password);
        m.f.put("expiration_date", today().plusDays(365).toString());
        members.put(m.id(), m);
        payments.add(payment(m.id(), p));
        sms(mobile, "Welcome! Reg No " + reg + ". Login name " + mobile + ", password " + password + ".");
        return "Y";
    }

    private String detailsForPayment(Map<String, String> p) {
        Member m = byReg(v(p, "reg_id"));
        JsonObject o = new JsonObject();
        for (String k : List.of("member_id", "fname", "mname", "lname", "email", "mobile_sms"))
            o.addProperty(k, m == null ? "" : m.get(k));
        return array(List.of(o));
    }

    private String renewPayment(Map<String, String> p) {
        Member m = members.get(v(p, "member_id"));
        if (m == null) return "N";
        LocalDate from = expiry(m).isAfter(today()) ? expiry(m) : today();
        m.f.put("expiration_date", from.plusDays(365).toString());
        payments.add(payment(m.id(), p));
        return "Y";
    }

    // ------------------------------------------------------------------ member lists

    /** Members a requester may see: the other gender, not the requester, no blocked pair. */
    private List<Member> visible(Map<String, String> p) {
        String me = v(p, "member_id");
        String own = text("gender", v(p, "gender"));
        if (!own.equals("Male") && !own.equals("Female"))
            own = members.containsKey(me) ? members.get(me).get("gender") : "";
        String gender = own;
        return members.values().stream()
                .filter(m -> !m.id().equals(me) && (gender.isEmpty() || !m.get("gender").equals(gender)))
                .filter(m -> !blocked(me, m.id()))
                .toList();
    }

    private List<Member> nearby(Map<String, String> p) {
        String city = v(p, "city_id");
        return visible(p).stream().filter(m -> !city.isEmpty() && city.equals(cities.id(m.get("residence_city")))).toList();
    }

    /** Unique search: at most one criterion is set; "-" (or nothing) means unset. */
    private List<Member> filtered(Map<String, String> p) {
        List<Predicate<Member>> tests = new ArrayList<>();
        String q = v(p, "parameter").toLowerCase();
        if (set(q)) tests.add(m -> {
            String hay = String.join(" ", m.get("fname"), m.get("mname"), m.get("lname"), m.get("reg_id"),
                    m.get("residence_city"), state(m), m.get("education"), m.get("extra_education"), m.get("occupation"),
                    m.get("occupation_city"), m.get("mothertongue_id"), m.get("marital_status")).toLowerCase();
            for (String word : q.split("\\s+")) if (!hay.contains(word)) return false;
            return true;
        });
        String city = v(p, "city_id"), edu = v(p, "education_id"), occ = v(p, "occupation_id");
        String reg = v(p, "reg_id"), year = v(p, "birth_year"), div = v(p, "divorcee"), widow = v(p, "widow");
        if (set(city)) tests.add(m -> city.equals(cities.id(m.get("residence_city"))));
        if (set(edu)) tests.add(m -> edu.equals(educations.id(m.get("education"))));
        if (set(occ)) tests.add(m -> occ.equals(occupations.id(m.get("occupation"))));
        if (set(reg)) tests.add(m -> reg.equalsIgnoreCase(m.get("reg_id")));
        if (set(year)) tests.add(m -> m.get("dob").startsWith(year + "-"));
        if (set(div)) tests.add(m -> div.equals(code("marital_status", m.get("marital_status"))));
        if (set(widow)) tests.add(m -> widow.equals(code("marital_status", m.get("marital_status"))));
        return visible(p).stream().filter(m -> tests.stream().allMatch(t -> t.test(m))).toList();
    }

    /** One page of 50; page_No is 1-based. */
    private List<Member> page(List<Member> all, Map<String, String> p) {
        int page = Math.max(1, toInt(v(p, "page_No")));
        int from = Math.min(all.size(), (page - 1) * PAGE);
        return all.subList(from, Math.min(all.size(), from + PAGE));
    }

    /** Get_Used_*: the options actually used by the visible members, as {id, value}. */
    private String used(Map<String, String> p, Function<Member, String> idOf, Table table) {
        Map<String, String> byName = new TreeMap<>();
        for (Member m : visible(p)) {
            String id = idOf.apply(m);
            if (id != null) byName.put(table.name(id), id);
        }
        List<JsonObject> out = new ArrayList<>();
        byName.forEach((name, id) -> out.add(obj("id", id, "value", name)));
        return array(out);
    }

    private String regIds(Map<String, String> p) {
        return array(visible(p).stream().map(m -> obj("id", m.id(), "value", m.get("reg_id"))).toList());
    }

    private String birthYears(Map<String, String> p) {
        return array(visible(p).stream().map(m -> m.get("dob")).filter(d -> d.length() >= 4)
                .map(d -> d.substring(0, 4)).distinct().sorted().map(y -> obj("id", y, "value", y)).toList());
    }

    /** Get_Member_Details: one row per expectation index ("n" where a list has no entry). */
    private String memberDetails(Map<String, String> p) {
        Member m = members.get(v(p, "member_id"));
        if (m == null) return "[]";
        int n = Math.max(1, m.exp.values().stream().mapToInt(List::size).max().orElse(0));
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < n; i++) out.add(row(m, i));
        return array(out);
    }

    // ------------------------------------------------------------------ requests and blocking

    private String sendRequest(Map<String, String> p) {
        if (!pairOk(p)) return "N";
        String from = v(p, "from_id"), to = v(p, "to_id");
        Relation r = relation(from, to);
        if (r != null && r.status == 5) return "N";
        if (r != null && r.status != 3) return "Y";
        relations.remove(r);
        relations.add(new Relation(from, to, 1));
        return "Y";
    }

    /** Status 1 withdraws (deletes) the request, 2 accepts, 3 declines, 5 blocks; pair in either order. */
    private String cancelAcceptRequest(Map<String, String> p) {
        if (!pairOk(p)) return "N";
        String me = v(p, "from_id"), other = v(p, "to_id");
        Relation r = relation(me, other);
        switch (v(p, "req_status")) {
            case "1":
                if (r == null) return "Y";
                if (r.status != 1) return "N";
                relations.remove(r);
                return "Y";
            case "2":
            case "3":
                int status = toInt(v(p, "req_status"));
                if (r != null && r.status == status) return "Y";
                if (r == null || r.status != 1 || !r.to.equals(me)) return "N";
                r.status = status;
                return "Y";
            case "5":
                return block(me, other);
            default:
                return "N";
        }
    }

    private String block(String blocker, String other) {
        Relation r = relation(blocker, other);
        if (r != null && r.status == 5) return "Y";
        relations.remove(r);
        relations.add(new Relation(blocker, other, 5));
        return "Y";
    }

    /** Removes the pair's relation, so it both unfriends and unblocks. */
    private String unblock(Map<String, String> p) {
        if (!pairOk(p)) return "N";
        relations.remove(relation(v(p, "from_id"), v(p, "to_id")));
        return "Y";
    }

    /** The members related to member_id with the posted status (for 5: those it blocked). */
    private String myConnects(Map<String, String> p) {
        String me = v(p, "member_id");
        if (v(p, "req_status").equals("5")) return related(p, r -> r.from.equals(me), "5");
        return related(p, r -> r.from.equals(me) || r.to.equals(me), "2");
    }

    private String related(Map<String, String> p, Predicate<Relation> side, String defaultStatus) {
        String me = v(p, "member_id");
        int status = toInt(v(p, "req_status").isEmpty() ? defaultStatus : v(p, "req_status"));
        return rows(relations.stream().filter(r -> r.status == status && side.test(r))
                .map(r -> members.get(r.other(me))).filter(Objects::nonNull).toList());
    }

    private String report(Map<String, String> p) {
        if (!members.containsKey(v(p, "reporter_id")) || !members.containsKey(v(p, "member_id"))) return "N";
        reports.add(obj("reporter_id", v(p, "reporter_id"), "member_id", v(p, "member_id"),
                "report_category", v(p, "report_category"), "description", v(p, "description"),
                "date", LocalDateTime.now().format(STAMP)));
        return "Y";
    }

    // ------------------------------------------------------------------ profile updates

    /** Stores whichever photo keys are posted (base64 JPEG); an empty value removes that photo. */
    private String updateProfile(Map<String, String> p) {
        Member m = members.get(v(p, "member_id"));
        if (m == null) return "N";
        for (String slot : PICS) {
            if (!p.containsKey(slot)) continue;
            String data = v(p, slot);
            if (data.isEmpty() || data.equals("-") || data.equals("null")) {
                m.pics.remove(slot);
                continue;
            }
            try {
                byte[] bytes = Base64.getMimeDecoder().decode(data.replace(' ', '+'));
                m.pics.put(slot, addImage(m.id(), slot, bytes));
            } catch (IllegalArgumentException e) {
                return "N";
            }
        }
        return "Y";
    }

    private String updateBasic(Map<String, String> p) {
        Member other = byReg(v(p, "reg_id"));
        if (other != null && !other.id().equals(v(p, "member_id"))) return "N";
        return update(p, BASIC);
    }

    private String update(Map<String, String> p, List<String> keys) {
        Member m = members.get(v(p, "member_id"));
        if (m == null) return "N";
        for (String k : keys) if (p.containsKey(k) && !(k.equals("reg_id") && v(p, k).isEmpty())) put(m, k, p.get(k));
        return "Y";
    }

    private String changePassword(Map<String, String> p) {
        Member m = members.get(v(p, "member_id"));
        if (m == null || !m.get("password").equals(v(p, "old_password")) || v(p, "new_password").isEmpty()) return "N";
        m.f.put("password", v(p, "new_password"));
        return "Y";
    }

    /** A member whose login name was its mobile number (registered in the app) logs in with the new one. */
    private String changeMobile(Map<String, String> p) {
        Member m = members.get(v(p, "member_id"));
        String mobile = v(p, "mobile_sms");
        if (m == null || mobile.isEmpty()) return "N";
        Member holder = byMobile(mobile);
        if (holder != null && holder != m) return "N";
        if (m.get("l_name").equals(m.get("mobile_sms"))) m.f.put("l_name", mobile);
        m.f.put("mobile_sms", mobile);
        return "Y";
    }

    // ------------------------------------------------------------------ chat

    private String sendChat(Map<String, String> p) {
        String from = v(p, "from_id"), to = v(p, "to_id"), text = v(p, "message");
        if (!pairOk(p) || text.isEmpty() || blocked(from, to)) return "N";
        messages.add(obj("from_id", from, "to_id", to, "message", text, "date", LocalDateTime.now().format(STAMP)));
        chatUsers.computeIfAbsent(from, k -> new LinkedHashMap<>()).put(to, "0");
        chatUsers.computeIfAbsent(to, k -> new LinkedHashMap<>()).put(from, "1");
        return "Y";
    }

    private String chatMessages(Map<String, String> p) {
        String me = v(p, "member_id"), other = v(p, "sel_mem_id");
        Map<String, String> mine = chatUsers.get(me);
        if (mine != null && mine.containsKey(other)) mine.put(other, "0");
        return array(messages.stream()
                .filter(x -> str(x, "from_id").equals(me) && str(x, "to_id").equals(other)
                        || str(x, "from_id").equals(other) && str(x, "to_id").equals(me))
                .map(x -> obj("from_id", str(x, "from_id"), "message", str(x, "message"), "date", str(x, "date")))
                .toList());
    }

    // ------------------------------------------------------------------ member fields

    /** Stores one posted field in its kept form: display text for coded fields, codes for heights,
     *  0/1 for exp_divorcee and physical_dis, names for places, id lists for expectations. */
    private void put(Member m, String postedKey, String raw) {
        String key = ALIAS.getOrDefault(postedKey, postedKey);
        String v = raw == null ? "" : raw.trim();
        if (key.startsWith("exp") && places.containsKey(key)) {
            List<String> ids = new ArrayList<>();
            for (String item : v.replaceAll("[\\[\\]]", "").split(",")) {
                String id = places.get(key).id(item.trim());
                if (!item.isBlank() && id != null && !ids.contains(id)) ids.add(id);
            }
            m.exp.put(key, ids);
            return;
        }
        if (CODED.containsKey(key)) v = text(CODED.get(key), v);
        else if (HEIGHTS.contains(key)) v = code("height", v);
        else if (ZERO_ONE.contains(key)) v = v.equals("1") || text("yes_no", v).equals("Yes") ? "1" : "0";
        else if (places.containsKey(key)) v = places.get(key).name(v);
        else if (key.equals("dob")) v = padDate(v);
        m.f.put(key, v);
    }

    /** A member row as the app's Member_List_Model reads it; i picks the expectation entries. */
    private JsonObject row(Member m, int i) {
        JsonObject o = new JsonObject();
        for (String k : ROW) {
            o.addProperty(k, switch (k) {
                case "age" -> age(m);
                case "marital_status_text" -> m.get("marital_status");
                case "state_name" -> state(m);
                default -> m.get(k);
            });
        }
        expect(o, m, i, "expect_city", "expect_city", "expect_city_id", cities);
        expect(o, m, i, "exp_education", "exp_edu_stream", "exp_edu_stream_id", educations);
        expect(o, m, i, "exp_occupation", "exp_occupation", "exp_occ_id", occupations);
        for (String slot : PICS) {
            String name = m.pics.get(slot);
            if (name == null) o.add(slot, JsonNull.INSTANCE);
            else o.addProperty(slot, base + "img/" + name);
        }
        return o;
    }

    private static void expect(JsonObject o, Member m, int i, String list, String nameKey, String idKey, Table table) {
        List<String> ids = m.exp.getOrDefault(list, List.of());
        o.addProperty(nameKey, i < ids.size() ? table.name(ids.get(i)) : "n");
        o.addProperty(idKey, i < ids.size() ? ids.get(i) : "n");
    }

    private String rows(List<Member> list) {
        return array(list.stream().map(m -> row(m, 0)).toList());
    }

    private String age(Member m) {
        try {
            return String.valueOf(Period.between(LocalDate.parse(m.get("dob")), today()).getYears());
        } catch (RuntimeException e) {
            return m.get("age");
        }
    }

    private String state(Member m) {
        String city = m.get("residence_city");
        for (JsonElement e : cities.rows()) if (str(e, "city_name").equalsIgnoreCase(city)) return str(e, "state_name");
        return "";
    }

    private static String fullName(Member m) {
        if (m == null) return "";
        return String.join(" ", List.of(m.get("fname"), m.get("mname"), m.get("lname")).stream()
                .filter(s -> !s.isEmpty()).toList());
    }

    private LocalDate expiry(Member m) {
        try {
            return LocalDate.parse(m.get("expiration_date"));
        } catch (RuntimeException e) {
            return today().minusDays(1);
        }
    }

    private boolean expired(Member m) {
        return expiry(m).isBefore(today());
    }

    private Member byMobile(String mobile) {
        return members.values().stream().filter(m -> m.get("mobile_sms").equals(mobile)).findFirst().orElse(null);
    }

    private Member byReg(String reg) {
        if (reg.isEmpty()) return null;
        return members.values().stream().filter(m -> m.get("reg_id").equalsIgnoreCase(reg)).findFirst().orElse(null);
    }

    private Relation relation(String a, String b) {
        return relations.stream().filter(r -> r.joins(a, b)).findFirst().orElse(null);
    }

    private boolean blocked(String a, String b) {
        Relation r = relation(a, b);
        return r != null && r.status == 5;
    }

    /** from_id and to_id are two different known members. */
    private boolean pairOk(Map<String, String> p) {
        String from = v(p, "from_id"), to = v(p, "to_id");
        return members.containsKey(from) && members.containsKey(to) && !from.equals(to);
    }

    // ------------------------------------------------------------------ flags

    /** The display text of a code in a flag column (text that already is a value is kept). */
    private String text(String column, String v) {
        for (JsonElement e : flags)
            if (str(e, "flag_column").equals(column) && str(e, "flag").equals(v)) return str(e, "value");
        for (JsonElement e : flags)
            if (str(e, "flag_column").equals(column) && str(e, "value").equalsIgnoreCase(v)) return str(e, "value");
        return v;
    }

    /** The code of a display text in a flag column (a code is kept). */
    private String code(String column, String v) {
        for (JsonElement e : flags)
            if (str(e, "flag_column").equals(column) && str(e, "value").equalsIgnoreCase(v)) return str(e, "flag");
        return v;
    }

    // ------------------------------------------------------------------ images, SMS, helpers

    private String addImage(String memberId, String slot, byte[] bytes) {
        boolean png = bytes.length > 3 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P';
        String name = "m" + memberId + "_" + slot + "_" + (++imageCount) + (png ? ".png" : ".jpg");
        images.put(name, new Image(png ? "image/png" : "image/jpeg", bytes));
        return name;
    }

    /** A solid-colour image (format "png" or "jpg"). */
    private static Image draw(String hex, int w, int h, String format) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(hex));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Image(format.equals("png") ? "image/png" : "image/jpeg", out.toByteArray());
    }

    private String addImage(String memberId, String slot, Image img) {
        return addImage(memberId, slot, img.bytes());
    }

    /** No SMS gateway can be had: each SMS is printed on the console. */
    private static void sms(String mobile, String text) {
        System.out.println("SMS to +91-" + mobile + ": " + text);
    }

    private static JsonObject payment(String memberId, Map<String, String> p) {
        return obj("member_id", memberId, "transaction_id", v(p, "transaction_id"), "pay_amount", v(p, "pay_amount"),
                "pay_mode", v(p, "pay_mode"), "date", LocalDate.now().toString());
    }

    private static String padDate(String v) {
        String[] parts = v.split("-");
        if (parts.length != 3) return v;
        try {
            return String.format("%04d-%02d-%02d", Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                    Integer.parseInt(parts[2].trim()));
        } catch (NumberFormatException e) {
            return v;
        }
    }

    private static LocalDate today() {
        return LocalDate.now();
    }

    private static boolean set(String criterion) {
        return !criterion.isEmpty() && !criterion.equals("-");
    }

    private static String v(Map<String, String> p, String key) {
        String s = p.get(key);
        return s == null ? "" : s.trim();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static String array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return GSON.toJson(a);
    }
}

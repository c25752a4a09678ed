// Stand-in for the Firebase Cloud Messaging library, which cannot be had here: there is no push
// service, so the token request always fails with SERVICE_NOT_AVAILABLE.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** Returns an already failed task; its listeners see task.isSuccessful() == false. */
    public Task<String> getToken() {
        return Tasks.forException(new Exception("SERVICE_NOT_AVAILABLE"));
    }
}

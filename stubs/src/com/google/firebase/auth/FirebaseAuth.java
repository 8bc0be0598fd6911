// Stand-in for Firebase Auth (not served on Maven Central): the Google sign-in code only signs the Firebase user out.
package com.google.firebase.auth;

/** Holds the signed-in Firebase user id; nobody signs in through Firebase here, so signOut only clears it. */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private volatile String currentUid;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public void signOut() {
        currentUid = null;
    }
}

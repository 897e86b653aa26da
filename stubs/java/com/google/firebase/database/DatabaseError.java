// Stand-in for Firebase Realtime Database's DatabaseError (the library is not served here). The in-memory
// database has no permissions or network, so no listener is ever cancelled with one.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}

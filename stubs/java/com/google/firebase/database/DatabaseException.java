// Stand-in for Firebase Realtime Database: the error thrown for a bad path or value.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}

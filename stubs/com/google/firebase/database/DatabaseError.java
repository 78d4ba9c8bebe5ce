/*
 * Stand-in for the Firebase Realtime Database client: the error that onCancelled names. The
 * stand-in reads a local file and never cancels a listener.
 */
package com.google.firebase.database;

public class DatabaseError {
}

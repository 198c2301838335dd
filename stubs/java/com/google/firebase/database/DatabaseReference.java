/* Stand-in for the Firebase Realtime Database reference type, which the app only declares. */
package com.google.firebase.database;

public class DatabaseReference {
}

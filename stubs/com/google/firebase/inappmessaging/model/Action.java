/* Stand-in for Firebase In-App Messaging's message action (not served by any registry). */
package com.google.firebase.inappmessaging.model;

public class Action {
}

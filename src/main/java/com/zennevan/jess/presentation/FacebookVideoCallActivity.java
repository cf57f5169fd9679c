/*
 * CallReceiver starts this screen when rd_form is 2 and rd_vid is not 2.
 */
package com.zennevan.jess.presentation;

import androidx.appcompat.app.AppCompatActivity;

public class FacebookVideoCallActivity extends AppCompatActivity {
}

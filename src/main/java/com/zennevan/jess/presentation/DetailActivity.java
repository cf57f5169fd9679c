/*
 * The static choices last for the whole process, so the values set last apply to every later
 * broadcast.
 */
package com.zennevan.jess.presentation;

import androidx.appcompat.app.AppCompatActivity;

/**
 * rd_form picks the app of the fake call (1 WhatsApp, 2 Facebook, 3 Telegram) and rd_vid the kind
 * (2 voice, any other video); CallReceiver reads them.
 */
public class DetailActivity extends AppCompatActivity {
    public static int rd_form, rd_vid;
}

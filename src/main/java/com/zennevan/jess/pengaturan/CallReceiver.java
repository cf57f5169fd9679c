/*
 * Starts one of six call screens when a broadcast arrives, chosen from the static fields
 * DetailActivity.rd_form and rd_vid. rd_form picks the WhatsApp, Facebook or Telegram screens for
 * values 1, 2 and 3, and rd_vid picks the voice screen when it is 2 and the video screen for any
 * other value. For any other rd_form value nothing is started. Each launch goes through
 * safedk_Context_startActivity.
 */
package com.zennevan.jess.pengaturan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zennevan.jess.presentation.DetailActivity;
import com.zennevan.jess.presentation.FacebookVideoCallActivity;
import com.zennevan.jess.presentation.FacebookVoiceCallActivity;
import com.zennevan.jess.presentation.TelegramVideoCallActivity;
import com.zennevan.jess.presentation.TelegramVoiceCallActivity;
import com.zennevan.jess.presentation.WhatsappVideoCallActivity;
import com.zennevan.jess.presentation.WhatsappVoiceCallActivity;
import com.safedk.android.utils.Logger;

public class CallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The choice depends only on the two static fields as they stand when the broadcast
        // arrives; nothing from the incoming Intent is read.
        if (DetailActivity.rd_form == 1){
            if (DetailActivity.rd_vid == 2){
                Intent i = new Intent(context, WhatsappVoiceCallActivity.class);
                // The receiver's Context is not an Activity, so starting an Activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                safedk_Context_startActivity(context, i);
            } else if (DetailActivity.rd_vid == 1){
                Intent i = new Intent(context, WhatsappVideoCallActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                safedk_Context_startActivity(context, i);
            } else {
                Intent i = new Intent(context, WhatsappVideoCallActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                safedk_Context_startActivity(context, i);
            }
        }else if (DetailActivity.rd_form == 2){
            if (DetailActivity.rd_vid == 2){
                Intent i = new Intent(context, FacebookVoiceCallActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                safedk_Context_startActivity(context, i);
            } else if (DetailActivity.rd_vid == 1){
                Intent i = new Intent(context, FacebookVideoCallActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                safedk_Context_startActivity(context, i);
            } else {
                Intent i = new Intent(context, FacebookVideoCallActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                safedk_Context_startActivity(context, i);
            }
        }else if (DetailActivity.rd_form == 3){
            if (DetailActivity.rd_vid == 2){
                Intent i = new Intent(context, TelegramVoiceCallActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                safedk_Context_startActivity(context, i);
            } else if (DetailActivity.rd_vid == 1){
                Intent i = new Intent(context, TelegramVideoCallActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                safedk_Context_startActivity(context, i);
            } else {
                Intent i = new Intent(context, TelegramVideoCallActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                safedk_Context_startActivity(context, i);
            }
        }
    }

    /**
     * Writes a fixed debug log line through the SafeDK Logger and then starts the Activity; a null
     * intent returns without starting anything.
     */
    public static void safedk_Context_startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        context.startActivity(intent);
    }
}

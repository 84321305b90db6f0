/*
 * Downloads a JSON document on a background thread and, if it passes a credit match and is not
 * switched off, shows a full-width dialog built in code that lists points and offers to open a
 * link. show starts a FetchDataTask. doInBackground downloads and parses the body, and
 * onPostExecute checks the fields and hands plain strings to showDialog, which builds the view
 * tree with sizes converted by dpToPx. Each task keeps only the Context it was given. A network,
 * parse or field failure ends quietly with no dialog.
 */
package com.example.myapplication3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateDialog {

    /**
     * Default source address, used by show unless the period.updateUrl system property is set.
     */
    private static final String JSON_URL =
            "https://raw.githubusercontent.com/example-user/example-repo/refs/heads/main/12.7.0";

    public static void show(Context context) {
        // The network call runs off the main thread. The dialog is built later on the main thread
        // in onPostExecute.
        // The system property period.updateUrl points runs and tests at another address.
        new FetchDataTask(context).execute(System.getProperty("period.updateUrl", JSON_URL));
    }

    /**
     * Must run on the main thread because it creates and shows views; onPostExecute meets this. An
     * empty points array gives an empty scroll area with the title and buttons still shown.
     */
    private static void showDialog(
            Context context,
            String titleStr,
            String[] points,
            String updateUrl,
            String cancelText,
            String updateText
    ) {

        Dialog dialog = new Dialog(context);
        // Removes the platform title bar so only the custom layout shows; this has to happen
        // before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        if (window != null) {
            // Colour 0 has zero alpha, so the window background is transparent and only the
            // rounded white card is seen, with the overlay padding as empty space around it.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        /* ---------- Overlay ---------- */
        FrameLayout overlay = new FrameLayout(context);
        // A 24dp margin around the card, for example 48px at density 2.0.
        int overlayPadding = dpToPx(context, 24);
        overlay.setPadding(overlayPadding, overlayPadding, overlayPadding, overlayPadding);

        /* ---------- Container ---------- */
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(
                dpToPx(context, 20),
                dpToPx(context, 25),
                dpToPx(context, 20),
                dpToPx(context, 20)
        );
        // The card fills the overlay's width, and its height follows its content.
        container.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        ));

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dpToPx(context, 18));
        container.setBackground(bg);

        Typeface typeface =
                android.graphics.Typeface.SANS_SERIF;

        /* ---------- Title ---------- */
        TextView title = new TextView(context);
        title.setText(titleStr);
        title.setTextSize(20);
        title.setTypeface(typeface, Typeface.BOLD);
        title.setTextColor(Color.BLACK);
        title.setPadding(0, 0, 0, dpToPx(context, 15));
        container.addView(title);

        /* ---------- Scrollable Points ---------- */
        LinearLayout ticksContainer = new LinearLayout(context);
        ticksContainer.setOrientation(LinearLayout.VERTICAL);

        for (String point : points) {
            TextView tv = new TextView(context);
            tv.setText(point);
            tv.setTextSize(15);
            tv.setTextColor(Color.BLACK);
            tv.setTypeface(typeface);
            tv.setPadding(0, dpToPx(context, 6), 0, dpToPx(context, 6));
            ticksContainer.addView(tv);
        }

        // setFillViewport lets the point list stretch to at least the height of the scroll area.
        ScrollView scrollView = new ScrollView(context);
        scrollView.setFillViewport(true);
        scrollView.addView(ticksContainer);

        // Height 0 with weight 1 gives the scroll area the vertical space left after the title and
        // buttons, so a long list scrolls inside the card.
        LinearLayout.LayoutParams scrollViewParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0,
                        1f
                );
        container.addView(scrollView, scrollViewParams);

        /* ---------- Button Layout ---------- */
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Gravity.END places both buttons at the trailing edge of the row.
        buttonLayout.setGravity(Gravity.END);
        buttonLayout.setPadding(0, dpToPx(context, 20), 0, 0);

        Button cancel = new Button(context);
        cancel.setText(cancelText);
        cancel.setTextColor(0xFF00CCCC);
        // A fully transparent background, so each button shows only its coloured text.
        cancel.setBackgroundColor(0x00000000);
        cancel.setTypeface(typeface, Typeface.BOLD);

        Button download = new Button(context);
        download.setText(updateText);
        download.setTextColor(0xFF00CCCC);
        download.setBackgroundColor(0x00000000);
        download.setTypeface(typeface, Typeface.BOLD);

        cancel.setOnClickListener(v -> dialog.dismiss());

        // Opens updateUrl with ACTION_VIEW in whatever app handles it. If starting it throws, for
        // example because no app handles the URI, the stack trace is printed and the dialog still
        // closes.
        download.setOnClickListener(v -> {
            try {
                Intent intent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(updateUrl)
                );
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.dismiss();
        });

        buttonLayout.addView(cancel);

        // A fixed 15dp horizontal gap between the two buttons; the 1px height keeps the spacer
        // from adding height to the row.
        Space gap = new Space(context);
        LinearLayout.LayoutParams gapParams =
                new LinearLayout.LayoutParams(
                        dpToPx(context, 15),
                        1
                );
        gap.setLayoutParams(gapParams);
        buttonLayout.addView(gap);

        buttonLayout.addView(download);

        container.addView(buttonLayout);

        /* ---------- Attach ---------- */
        overlay.addView(container);
        dialog.setContentView(overlay);

        // Runs after setContentView so that the window takes the full width and a height that
        // wraps its content; copyFrom keeps the window's other current attributes.
        if (window != null) {
            WindowManager.LayoutParams lp =
                    new WindowManager.LayoutParams();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        // Back presses and outside taps do not close the dialog; only the two buttons do.
        dialog.setCancelable(false);
        dialog.show();
    }

    /* ---------- DP to PX Helper ---------- */
    private static int dpToPx(Context context, int dp) {
        // Rounds dp times density, for example 20dp at density 2.75 gives 55px.
        float density =
                context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /* ---------- AsyncTask ---------- */
    private static class FetchDataTask
            extends AsyncTask<String, Void, JSONObject> {

        /**
         * Held from construction until onPostExecute uses it to build the dialog.
         */
        Context context;

        FetchDataTask(Context context) {
            this.context = context;
        }

        /**
         * params[0] is the address from show. Lines are joined with no separator, which JSON
         * allows because line breaks there are only whitespace.
         */
        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                HttpURLConnection conn =
                        (HttpURLConnection) url.openConnection();
                // Connecting and reading each give up after 5 seconds; the exception this raises
                // is caught below, and the task returns null.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                try {

                BufferedReader reader =
                        new BufferedReader(
                                new InputStreamReader(
                                        conn.getInputStream()
                                )
                        );

                StringBuilder result = new StringBuilder();
                String line;
                try {
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                } finally {
                // The reader is closed even when reading throws. Any failure returns
                // null and no dialog appears.
                reader.close();
                }

                // Parsing sits inside the inner try, so the connection is disconnected whether
                // parsing succeeds or throws.
                return new JSONObject(result.toString());
                } finally {
                    conn.disconnect();
                }

            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject json) {

            // Null means the download or the parse failed, so nothing is shown.
            if (json == null) return;

            try {

                // ---------- Credit Check ----------
                if (!json.has("credit")) return;

                String credit = json.getString("credit");

                String expectedCredit =
                        "J" + "D" + ". " + "D" + "e" + "V";

                // The credit field must equal this exact string, case and spacing included; a
                // missing field or any other value returns with no dialog.
                if (!expectedCredit.equals(credit)) return;

                // ---------- Enabled Check ----------
                boolean enabled = json.optBoolean("enabled", true);
                if (!enabled) return;

                // ---------- Data ----------
                String title =
                        json.optString("title", "Update Available");

                // points is required: getJSONArray throws when it is missing or not an array, and
                // the catch below then skips the dialog.
                JSONArray tickArray =
                        json.getJSONArray("points");

                String[] points =
                        new String[tickArray.length()];

                for (int i = 0; i < tickArray.length(); i++) {
                    points[i] = tickArray.getString(i);
                }

                // Optional fields fall back to built-in defaults when their key is absent.
                String updateUrl =
                        json.optString(
                                "update_link",
                                "https://t.me/example_channel"
                        );

                String cancel =
                        json.optString("cancel_text", "CANCEL");

                String download =
                        json.optString("update_text", "DOWNLOAD");

                // ---------- Show Dialog ----------
                showDialog(
                        context,
                        title,
                        points,
                        updateUrl,
                        cancel,
                        download
                );

            } catch (Exception e) {
                // Any failure while reading the fields is printed, and no dialog appears.
                e.printStackTrace();
            }
        }
    }
}

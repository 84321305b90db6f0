package com.syrodex.sdk.adissue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrodex.util.image.Drawables;

/**
 * Dialog shown while an ad issue report is sent. It shows a progress, error
 * or success icon together with a title; the icon is chosen by the
 * <code>alertType</code> member.
 */
public class AdIssueReportProgressDialog extends Dialog {
	
	/**
	 * Type values for the constructor and changeAlertType. Any other value shows no icon, and
	 * NORMAL_TYPE shows only the title.
	 */
	public static final int NORMAL_TYPE = 0; // Normal type 
	public static final int ERROR_TYPE = 1; // Error type 
	public static final int SUCCESS_TYPE = 2; // Success type 
	public static final int PROGRESS_TYPE = 5; // Progress type
	private String titleText; // The current title text to display
	private int alertType; // The current alert type
	
	/**
	 * Fixed ids used to find the views again after setContentView. They must stay distinct within
	 * this dialog.
	 */
	private final int errorIconId = 1001;
	private final int successIconId = 1002;
	private final int progressIconId = 1003;
	private final int titleId = 1004;
	
	private TextView titleView; // The text view that holds the title
	private ImageView errorIcon; // The icon shown for ERROR_TYPE
	private ImageView successIcon; // The icon that indicates success
	private ProgressBar progressBar; // The View that indicates the report is in progress
	private View contentView; // The contentView that is apart of the dialog view

	public AdIssueReportProgressDialog(Context context, int alertType ) {
		super(context);					
		// A window feature must be requested before content is set, so this runs in the
		// constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The back button can close the dialog while a report runs, but a touch outside cannot.
		// The reporter allows outside touches once the result is shown.
		setCancelable(true);		
		setCanceledOnTouchOutside(false);		
		this.alertType = alertType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final float density = getDensity();
		
		// The box is solid white with rounded corners on a transparent window.
		final int colors[] = new int[] { Color.WHITE, Color.WHITE };
		final GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
				colors);
		gradient.setShape(GradientDrawable.RECTANGLE);
		gradient.setCornerRadius(10);

		final LinearLayout contentLayout = new LinearLayout(getContext());
		contentLayout.setBackgroundDrawable(gradient);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// Sizes are in dp scaled by density. At density 2.0 the padding is 24 px and the box is
		// 440 px wide.
		final int padding = (int) (12 * density);
		contentLayout.setPadding(padding, padding, padding, padding);

		final LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
				((int) (220 * density)), LinearLayout.LayoutParams.WRAP_CONTENT);
		contentLayoutParams.gravity = Gravity.CENTER;

		final LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		titleLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

		titleView = new TextView(getContext());
		titleView.setId(titleId);
		titleView.setLayoutParams(titleLayoutParams);
		titleView.setText("title");
		titleView.setTextSize(19);
		titleView.setTextColor(Color.BLACK);
		
		// All three icons are added hidden, and showAlertType makes at most one visible.
		contentLayout.addView(createIconView(ERROR_TYPE));
		contentLayout.addView(createIconView(SUCCESS_TYPE));
		contentLayout.addView(createIconView(PROGRESS_TYPE));		
		contentLayout.addView(titleView);

		this.setContentView(contentLayout, contentLayoutParams);
		contentView = getWindow().getDecorView().findViewById(android.R.id.content);
		
		titleView = (TextView)this.findViewById(titleId);
		errorIcon = (ImageView)this.findViewById(errorIconId);
		successIcon = (ImageView)this.findViewById(successIconId);
		progressBar = (ProgressBar)this.findViewById(progressIconId);
		
		// A title or type set before show() is only stored in fields, because the views do not
		// exist until onCreate. They are applied here.
		this.setTitleText(titleText); // Applies the stored title text to the title view
		this.showAlertType(alertType, true); // The last argument specifies that the icons shouldn't be hidden
		
	}	
	
	/**
	 * Returns a view with the specified type
	 * @param type - The type of view, can be ERROR_TYPE, SUCCESS_TYPE or PROGRESS_TYPE
	 * @return A view if the type is ERROR_TYPE, SUCCESS_TYPE or PROGRESS_TYPE, else it will return null
	 */
	private View createIconView(int type) {
		// A 45 dp square, e.g. 90 px at density 2.0.
		final int size = (int) (45 * getDensity());
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		layoutParams.topMargin = (int) (5 * getDensity());
		
		View selectedView = null;
		switch(type) {
		case ERROR_TYPE:
		case SUCCESS_TYPE:
			ImageView iconView = new ImageView(getContext());
			if(type == ERROR_TYPE) {
				iconView.setId(errorIconId);
				iconView.setImageDrawable(Drawables.ERROR.createDrawable(getContext()));
			} else {
				iconView.setId(successIconId);
				iconView.setImageDrawable(Drawables.SUCCESS.createDrawable(getContext()));
			}
			
			iconView.setLayoutParams(layoutParams);
			iconView.setScaleType(ImageView.ScaleType.CENTER);
			iconView.setVisibility(View.GONE);
			selectedView = iconView;
			break;
		case PROGRESS_TYPE:
			ProgressBar progressBar = new ProgressBar(getContext());
			progressBar.setId(progressIconId);
			progressBar.setLayoutParams(layoutParams);			
			progressBar.setVisibility(View.GONE);
			selectedView = progressBar;
			break;
		}
		return selectedView;
	}
	
	/**
	 * This returns the density of the current device
	 * @return The display density
	 */
	private float getDensity() {
		return getContext().getResources().getDisplayMetrics().density;
	}
	
	/**
	 * This will hide the error, success and progress bar icons
	 */
	private void hideIcons() {
		errorIcon.setVisibility(View.GONE);
		successIcon.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
	}
	
	/**
	 * This will try to show the alert type based on the alertType passed in
	 * @param alertType - ERROR_TYPE, SUCCESS_TYPE or PROGRESS_TYPE
	 * @param start - Whether this was called from onCreate, if not then it will try and hide the icons
	 */
	private void showAlertType(int alertType, boolean start) {
		this.alertType = alertType;
		// Before onCreate contentView is null, so only the field changes and onCreate shows the
		// icon later. On the first call the icons are already hidden, so hiding is skipped.
		if(contentView!=null) { 
			if(!start) hideIcons();
			switch(this.alertType) {
			case NORMAL_TYPE:
				break;
			case ERROR_TYPE:
				errorIcon.setVisibility(View.VISIBLE);
				break;
			case SUCCESS_TYPE:
				successIcon.setVisibility(View.VISIBLE);
				break;
			case PROGRESS_TYPE:
				progressBar.setVisibility(View.VISIBLE);
				break;			
			}
		}
	}
	
	/**
	 * Returns the current alert type
	 * @return The current alert type
	 */
	public int getAlerType() {
		return alertType;		
	}
	
	/**
	 * Changes the current alert type and shows the matching icon.
	 * @param newType The new icon type
	 */
	public void changeAlertType(int newType) {
		showAlertType(newType, false);
	}

	/**
	 * Returns the title text
	 * @return The title 
	 */
	public String getTitleText() {
		return titleText;
	}

	/**
	 * Sets the title text
	 * @param titleText The new title text
	 * @return The AdIssueReportProgressDialog object is returned to chain property setters
	 */
	public AdIssueReportProgressDialog setTitleText(String titleText) {
		this.titleText = titleText;
		if(titleView!=null) {
			if(this.titleText!=null) {
				titleView.setText(this.titleText);
			}
		}
		return this;
	}
	
	@Override
	public void cancel() {		
		// Closing goes through dismiss, so an OnCancelListener is not called, even on a back
		// press.
		super.dismiss(); // dismiss the dialog instead of cancel()
	}

}

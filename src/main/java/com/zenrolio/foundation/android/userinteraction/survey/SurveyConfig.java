/*
 * Immutable settings for showing a survey: its name, theme and feedback flags, the Question, the
 * continue and optional postpone buttons, a style resource and the help-label flag. A second
 * constructor substitutes default buttons, style and help-label flag according to a bitmask.
 * Equality and hashing cover all nine fields. The parcel form writes them in declaration order,
 * with a presence flag before the nullable postpone button.
 */
package com.zenrolio.foundation.android.userinteraction.survey;

import android.os.Parcel;
import android.os.Parcelable;

import kotlinx.parcelize.Parcelize;

import kotlin.jvm.internal.Intrinsics;
import com.lbrc.PeriodCalendar.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Parcelize
public final class SurveyConfig implements android.os.Parcelable {

    /**
     * Name of the survey.
     */
    private final java.lang.String surveyName;

    /**
     * Show the dark theme of the survey if set to true.
     */
    private final boolean darkTheme;

    /**
     * Enable vibration haptic feedback.
     */
    private final boolean vibrationEnabled;

    /**
     * Enable sound feedback.
     */
    private final boolean soundEnabled;

    /**
     * Question to ask the user. See [Question] for details.
     */
    private final Question question;

    /**
     * Text of the continue button.
     */
    private final SurveyActionButton continueButton;

    /**
     * Postpone button; may be null.
     */
    private final SurveyActionButton postponeButton;

    /**
     * Style of the survey UI.
     */
    private final int style;

    /**
     * Control whether to show the help label or not. Default: true
     */
    private final boolean helpLabelVisible;

    public static final Parcelable.Creator<SurveyConfig> CREATOR = new SurveyConfigCreator();

    /**
     * surveyName, question and continueButton are checked non-null; postponeButton may be null,
     * and the ints and booleans are stored as given.
     */
    public SurveyConfig(String surveyName,
                        boolean darkTheme,
                        boolean vibrationEnabled,
                        boolean soundEnabled,
                        Question question,
                        SurveyActionButton continueButton,
                        SurveyActionButton postponeButton,
                        int style,
                        boolean helpLabelVisible) {
        Intrinsics.checkNotNullParameter(surveyName, "surveyName");
        Intrinsics.checkNotNullParameter(question, "question");
        Intrinsics.checkNotNullParameter(continueButton, "continueButton");
        this.surveyName = surveyName;
        this.darkTheme = darkTheme;
        this.vibrationEnabled = vibrationEnabled;
        this.soundEnabled = soundEnabled;
        this.question = question;
        this.continueButton = continueButton;
        this.postponeButton = postponeButton;
        this.style = style;
        this.helpLabelVisible = helpLabelVisible;
    }

    // Fills in the defaults for the parameters flagged in defaultsMask
    public SurveyConfig(String surveyName,
                        boolean darkTheme,
                        boolean vibrationEnabled,
                        boolean soundEnabled,
                        Question question,
                        SurveyActionButton continueButton,
                        SurveyActionButton postponeButton,
                        int style,
                        boolean helpLabelVisible,
                        int defaultsMask,
                        DefaultConstructorMarker marker) {
        // Bit 0x20 replaces the continue button, 0x40 the postpone button, 0x80 the style and
        // 0x100 the help-label flag; the other arguments pass through as given and the marker is
        // unused. Example: mask 0x60 swaps in both default buttons but keeps the passed style and
        // help-label value, and mask 0 behaves like the main constructor.
        this(surveyName, darkTheme, vibrationEnabled, soundEnabled, question,
                (defaultsMask & 0x20) != 0 ? new SurveyActionButton(R.string.survey_continue) : continueButton,
                (defaultsMask & 0x40) != 0 ? new SurveyActionButton(R.string.survey_postpone) : postponeButton,
                (defaultsMask & 0x80) != 0 ? R.style.Theme_Survey : style,
                (defaultsMask & 0x100) != 0 ? true : helpLabelVisible);
    }

    public final java.lang.String getSurveyName() {
        return this.surveyName;
    }

    public final boolean getDarkTheme() {
        return this.darkTheme;
    }

    public final boolean getVibrationEnabled() {
        return this.vibrationEnabled;
    }

    public final boolean getSoundEnabled() {
        return this.soundEnabled;
    }

    public final Question getQuestion() {
        return this.question;
    }

    public final SurveyActionButton getContinueButton() {
        return this.continueButton;
    }

    public final SurveyActionButton getPostponeButton() {
        return this.postponeButton;
    }

    public final int getStyle() {
        return this.style;
    }

    public final boolean getHelpLabelVisible() {
        return this.helpLabelVisible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SurveyConfig)) {
            return false;
        }
        SurveyConfig other = (SurveyConfig) obj;
        if (!Intrinsics.areEqual(this.surveyName, other.surveyName)) {
            return false;
        }
        if (this.darkTheme != other.darkTheme) {
            return false;
        }
        if (this.vibrationEnabled != other.vibrationEnabled) {
            return false;
        }
        if (this.soundEnabled != other.soundEnabled) {
            return false;
        }
        if (!Intrinsics.areEqual(this.question, other.question)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.continueButton, other.continueButton)) {
            return false;
        }
        // areEqual accepts nulls, so two configs that both lack a postpone button match here.
        if (!Intrinsics.areEqual(this.postponeButton, other.postponeButton)) {
            return false;
        }
        if (this.style != other.style) {
            return false;
        }
        return this.helpLabelVisible == other.helpLabelVisible;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier chain over the fields in declaration order, with booleans counting as 1
        // or 0 and a null postpone button as 0, built from the fields equals compares.
        int result = this.surveyName.hashCode() * 31;
        result = (result + (this.darkTheme ? 1 : 0)) * 31;
        result = (result + (this.vibrationEnabled ? 1 : 0)) * 31;
        result = (((result + (this.soundEnabled ? 1 : 0)) * 31 + this.question.hashCode()) * 31
                + this.continueButton.hashCode()) * 31;
        SurveyActionButton postponeButton = this.postponeButton;
        result = ((result + (postponeButton == null ? 0 : postponeButton.hashCode())) * 31 + this.style) * 31;
        return result + (this.helpLabelVisible ? 1 : 0);
    }

    @Override
    public String toString() {
        return "SurveyConfig(surveyName=" + this.surveyName + ", darkTheme=" + this.darkTheme
                + ", vibrationEnabled=" + this.vibrationEnabled + ", soundEnabled=" + this.soundEnabled
                + ", question=" + this.question + ", continueButton=" + this.continueButton
                + ", postponeButton=" + this.postponeButton + ", style=" + this.style
                + ", helpLabelVisible=" + this.helpLabelVisible + ")";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.surveyName);
        // Booleans are written as 1 or 0 and read back as non-zero meaning true.
        out.writeInt(this.darkTheme ? 1 : 0);
        out.writeInt(this.vibrationEnabled ? 1 : 0);
        out.writeInt(this.soundEnabled ? 1 : 0);
        // writeParcelable stores the question's class name, so the reader can pick the
        // MultiResponse or SingleResponse creator; continueButton is written inline because its
        // type is fixed.
        out.writeParcelable(this.question, flags);
        this.continueButton.writeToParcel(out, flags);
        SurveyActionButton postponeButton = this.postponeButton;
        // A 0 or 1 flag precedes the optional postpone button so the reader knows whether a button
        // follows.
        if (postponeButton == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            postponeButton.writeToParcel(out, flags);
        }

        out.writeInt(this.style);
        out.writeInt(this.helpLabelVisible ? 1 : 0);
    }

    public static final class SurveyConfigCreator implements Parcelable.Creator<SurveyConfig> {
        @Override
        public final SurveyConfig createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Java evaluates arguments left to right, so the reads follow the write order, and the
            // postpone flag is read before the button because the conditional tests its condition
            // first. The Question class is resolved with this class's loader.
            return new SurveyConfig(parcel.readString(), parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, (Question) parcel.readParcelable(SurveyConfig.class.getClassLoader()), SurveyActionButton.CREATOR.createFromParcel(parcel), parcel.readInt() == 0 ? null : SurveyActionButton.CREATOR.createFromParcel(parcel), parcel.readInt(), parcel.readInt() != 0);
        }

        @Override
        public final SurveyConfig[] newArray(int size) {
            return new SurveyConfig[size];
        }
    }
}

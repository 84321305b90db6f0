/*
 * Holds a decimal separator, a grouping separator, a minus sign and a native-digits flag set
 * through its constructors; only the flag is readable, through getNativeDigits.
 */
package com.zenrolio.foundation.android.locale;

public class NumberFormatSymbols {

	private char decimalSeparator;
	private char groupingSeparator;
	private char minusSign;

	public NumberFormatSymbols(char decimalSeparator, char groupingSeparator, char minusSign) {
		this.decimalSeparator = decimalSeparator;
		this.groupingSeparator = groupingSeparator;
		this.minusSign = minusSign;
	}

	public NumberFormatSymbols(char decimalSeparator, char groupingSeparator, char minusSigh, boolean nativeDigits) {
		this.decimalSeparator = decimalSeparator;
		this.groupingSeparator = groupingSeparator;
		this.minusSign = minusSigh;
		this.nativeDigits = nativeDigits;		
	}

	public static NumberFormatSymbols createDefault() {
		// The three-argument constructor leaves nativeDigits at its default false; the minus sign
		// is the Unicode minus U+2212, not an ASCII hyphen.
		return new NumberFormatSymbols('.', ',', '\u2212');
	}
	
	private boolean nativeDigits;

	public boolean getNativeDigits() {
		return nativeDigits;
	}
}

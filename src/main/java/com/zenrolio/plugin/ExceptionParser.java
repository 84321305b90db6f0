package com.zenrolio.plugin;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a JavaScript error as the page reports it (its message on the first line, then frames
 * such as "at name (file:line:column)") into a Throwable with those frames.
 */
public class ExceptionParser {

	private static final Pattern FRAME = Pattern.compile("^\\s*at\\s+(?:(.*?)\\s+\\()?(.*?):(\\d+)(?::\\d+)?\\)?\\s*$");

	public static Throwable parse(String messageData) {
		String[] lines = messageData == null ? new String[] { "" } : messageData.split("\n");
		Throwable exception = new Throwable(lines[0].trim().isEmpty() ? "Empty value" : lines[0].trim());
		List<StackTraceElement> frames = new ArrayList<>();
		for (int i = 1; i < lines.length; i++) {
			Matcher frame = FRAME.matcher(lines[i]);
			if (frame.matches()) {
				String function = frame.group(1) == null ? "<anonymous>" : frame.group(1);
				frames.add(new StackTraceElement("JavaScript", function, frame.group(2), Integer.parseInt(frame.group(3))));
			}
		}
		exception.setStackTrace(frames.toArray(new StackTraceElement[0]));
		return exception;
	}
}

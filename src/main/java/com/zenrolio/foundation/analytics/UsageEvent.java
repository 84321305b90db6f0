package com.zenrolio.foundation.analytics;

/**
 * A usage event: its name is the category, with an optional parameter whose key is the action
 * and whose value is the label. A numeric label is also the event's value.
 */
public class UsageEvent {

	private final String name;
	private final String key;
	private final String value;

	public UsageEvent(final String name) {
		this(name, null, null);
	}

	public UsageEvent(final String name, final String key, final String value) {
		this.name = name;
		this.key = key;
		this.value = value;
	}

	public String getCategory() {
		return name;
	}

	public String getAction() {
		return key;
	}

	public String getLabel() {
		return value;
	}

	public boolean hasValue() {
		return value != null && value.matches("-?\\d{1,18}");
	}

	public long getValue() {
		return Long.parseLong(value);
	}

	@Override
	public String toString() {
		return key == null ? name : name + "(" + key + "=" + value + ")";
	}
}

/*
 * Models a titled group of link items, each with start and end positions and a LinkType. LinkGroup
 * only stores the title and list given to its setters, and LinkItem is read-only after
 * construction.
 */
package com.drabetro.cloud.kitchen.view.expandable;

import java.util.List;

public class LinkGroup {
	public static class LinkItem {
		private String displayText;
		private String url;
		private String text;
		private int start;
		private int end;

		private LinkType type;

		/**
		 * Fills text only, so displayText and url stay null for items built this way.
		 */
		public LinkItem(int start, int end, String text, LinkType type) {
			this.start = start;
			this.end = end;
			this.text = text;
			this.type = type;
		}

		/**
		 * Fills displayText and url, so getText returns null for items built this way.
		 */
		public LinkItem(int start, int end, String displayText, String url, LinkType type) {
			this.start = start;
			this.end = end;
			this.displayText = displayText;
			this.url = url;
			this.type = type;
		}

		public int getEnd() {
			return end;
		}

		public String getDisplayText() {
			return displayText;
		}

		public String getUrl() {
			return url;
		}

		public int getStart() {
			return start;
		}

		public LinkType getType() {
			return type;
		}

		public String getText() {
			return this.text;
		}
	}

	/**
	 * Null until setItems; getItems returns this same list, not a copy.
	 */
	private List<LinkItem> items;

	private String title;

	public String getTitle() {
		return title;
	}

	public List<LinkItem> getItems() {
		return items;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setItems(List<LinkItem> items) {
		this.items = items;
	}
}

package com.seldabex.bluetooth.hacker.mchack;

import java.util.ArrayList;

public class TapToStartActivity {
	/**
	 * Promoted app entry with name, package, icon URL and description; each field starts as an
	 * empty string.
	 */
	public static class AdData {

		/**
		 * Static lists shared across screens; the setters replace the reference and do not copy,
		 * so later changes to the passed list show up here.
		 */
		public static ArrayList<AdData> arrAdData = new ArrayList<AdData>();
		public static ArrayList<AdData> arrAdDataExit = new ArrayList<AdData>();
		String app_desc = "";
		String app_icon = "";
		String app_name = "";
		String package_name = "";

		public static ArrayList<AdData> getArrAdData() {
			return arrAdData;
		}

		public static ArrayList<AdData> getArrAdDataExit() {
			return arrAdDataExit;
		}

		public static void setArrAdData(ArrayList<AdData> paramArrayList) {
			arrAdData = paramArrayList;
		}

		public static void setArrAdDataExit(ArrayList<AdData> paramArrayList) {
			arrAdDataExit = paramArrayList;
		}

		public String getApp_desc() {
			return this.app_desc;
		}

		public String getApp_icon() {
			return this.app_icon;
		}

		public String getApp_name() {
			return this.app_name;
		}

		public String getPackage_name() {
			return this.package_name;
		}

		public void setApp_desc(String paramString) {
			this.app_desc = paramString;
		}

		public void setApp_icon(String paramString) {
			this.app_icon = paramString;
		}

		public void setApp_name(String paramString) {
			this.app_name = paramString;
		}

		public void setPackage_name(String paramString) {
			this.package_name = paramString;
		}
	}

}

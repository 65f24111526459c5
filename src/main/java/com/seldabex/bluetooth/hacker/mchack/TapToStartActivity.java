/*
 * AdData is the record of one promoted app: name, package, icon URL and description, each starting
 * as an empty string. It also holds two static lists shared across screens, arrAdData and
 * arrAdDataExit. MainActivity sets arrAdData after each entry it parses.
 */
package com.seldabex.bluetooth.hacker.mchack;

import java.util.ArrayList;

public class TapToStartActivity {
	public static class AdData {

		/**
		 * The static setters store the given reference without copying, so the caller and AdData
		 * share one list object.
		 */
		public static ArrayList<AdData> arrAdData = new ArrayList<AdData>();
		public static ArrayList<AdData> arrAdDataExit = new ArrayList<AdData>();
		String app_desc = "";
		/**
		 * URL of the icon; MainActivity's grid passes it to the image loader.
		 */
		String app_icon = "";
		String app_name = "";
		String package_name = "";

		public static ArrayList<AdData> getArrAdData() {
			return arrAdData;
		}

		public static ArrayList<AdData> getArrAdDataExit() {
			return arrAdDataExit;
		}

		public static void setArrAdData(ArrayList<AdData> arrAdData) {
			AdData.arrAdData = arrAdData;
		}

		public static void setArrAdDataExit(ArrayList<AdData> arrAdDataExit) {
			AdData.arrAdDataExit = arrAdDataExit;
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

		public void setApp_desc(String app_desc) {
			this.app_desc = app_desc;
		}

		public void setApp_icon(String app_icon) {
			this.app_icon = app_icon;
		}

		public void setApp_name(String app_name) {
			this.app_name = app_name;
		}

		public void setPackage_name(String package_name) {
			this.package_name = package_name;
		}
	}

}

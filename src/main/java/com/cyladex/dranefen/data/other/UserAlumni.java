/*
 * Serializable profile record for an alumni user, exposed through plain getters. getAlumniWrap
 * flattens the profile into an ordered list of rows, each holding a field key, a display label and
 * a value. Flags on each row mark email, social and web entries. The static isDate checks match on
 * those display labels, "Birth Day" and "Graduation", so callers can pick out rows to treat as
 * dates. Renaming either label in getAlumniWrap changes which rows isDate reports.
 */
package com.cyladex.dranefen.data.other;

import java.io.Serializable;
import java.util.ArrayList;

public class UserAlumni implements Serializable {
	
	private String username;
	private String full_name;
	private String nickname;
	private String acad_title;
	private String gender;
	private String birth_place;
	private String birth_day;
	private String email;
	private String facebook;
	private String twitter;
	/**
	 * Listed under the label "Linkedin", with the linkedin flag set, in getAlumniWrap.
	 */
	private String pinbb;
	private String country;
	/**
	 * Listed under the label "NIM" in getAlumniWrap.
	 */
	private String reserved1;
	private String graduation;
	private String comp_name;
	private String comp_field;
	private String comp_position;
	private String comp_address;
	private String comp_city;
	private String comp_zip;
	private String comp_country;
	private String comp_ph;
	private String comp_fax;
	private String skill;
	private String home_address;
	private String home_city;
	private String home_zip;
	private String home_ph;
	private String hp;
	private String web;
	
	/**
	 * Compares the row's display name, not its parameter key. A null row or null name gives false.
	 */
	public static boolean isDate(UserAlumniWrap alumni){
		if(alumni != null) {
			if(alumni.name != null) {
				if(alumni.name.equals("Birth Day") || alumni.name.equals("Graduation")){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Same check as the overload above, on a bare label string.
	 */
	public static boolean isDate(String name){
		if(name != null && (name.equals("Birth Day") || name.equals("Graduation")))
			return true;
		else
			return false;
	}
	
	public String getUsername() {
		return username;
	}

	public String getFull_name() {
		return full_name;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAcad_title() {
		return acad_title;
	}

	public String getGender() {
		return gender;
	}

	public String getBirth_place() {
		return birth_place;
	}

	public String getBirth_day() {
		return birth_day;
	}

	public String getEmail() {
		return email;
	}

	public String getFacebook() {
		return facebook;
	}

	public String getTwitter() {
		return twitter;
	}

	public String getCountry() {
		return country;
	}

	public String getReserved1() {
		return reserved1;
	}

	public String getGraduation() {
		return graduation;
	}

	public String getComp_name() {
		return comp_name;
	}

	public String getComp_field() {
		return comp_field;
	}

	public String getComp_position() {
		return comp_position;
	}

	public String getComp_address() {
		return comp_address;
	}

	public String getComp_city() {
		return comp_city;
	}

	public String getComp_zip() {
		return comp_zip;
	}

	public String getComp_country() {
		return comp_country;
	}

	public String getComp_ph() {
		return comp_ph;
	}

	public String getComp_fax() {
		return comp_fax;
	}

	public String getSkill() {
		return skill;
	}

	public String getHome_address() {
		return home_address;
	}

	public String getHome_city() {
		return home_city;
	}

	public String getHome_zip() {
		return home_zip;
	}

	public String getHome_ph() {
		return home_ph;
	}

	public String getHp() {
		return hp;
	}

	public String getPinbb() {
		return pinbb;
	}

	public String getWeb() {
		return web;
	}

	/**
	 * Builds a new list on each call, in a fixed display order that differs from field order. For
	 * instance, country comes after home_ph under the label "Home Country". username and full_name
	 * are left out. Values may be null.
	 */
	public ArrayList<UserAlumniWrap> getAlumniWrap() {
		ArrayList<UserAlumniWrap> result = new ArrayList<UserAlumniWrap>();
		result.add(new UserAlumniWrap("acad_title","Acad. Title",acad_title));
		result.add(new UserAlumniWrap("nickname","Nickname",nickname));
		result.add(new UserAlumniWrap("gender","Gender",gender));
		result.add(new UserAlumniWrap("birth_place","Birth Place",birth_place));
		result.add(new UserAlumniWrap("birth_day","Birth Day",birth_day));
		// The flag setters return the row itself, so a flag can be set inline while adding.
		result.add(new UserAlumniWrap("email","Email",email).setEmail(true));
		
		result.add(new UserAlumniWrap("facebook","Facebook",facebook).setFacebook(true));
		result.add(new UserAlumniWrap("twitter","Twitter",twitter).setTwitter(true));
		result.add(new UserAlumniWrap("pinbb","Linkedin",pinbb).setLinkedin(true));
		
		result.add(new UserAlumniWrap("reserved1","NIM",reserved1));
		result.add(new UserAlumniWrap("graduation","Graduation",graduation));
		result.add(new UserAlumniWrap("comp_name","Company Name",comp_name));
		result.add(new UserAlumniWrap("comp_field","Company Field",comp_field));
		result.add(new UserAlumniWrap("comp_position","Company Position",comp_position));
		result.add(new UserAlumniWrap("comp_address","Company Address",comp_address));
		result.add(new UserAlumniWrap("comp_city","Company City",comp_city));
		result.add(new UserAlumniWrap("comp_zip","Company ZIP",comp_zip));
		result.add(new UserAlumniWrap("comp_country","Company Country",comp_country));
		result.add(new UserAlumniWrap("comp_ph","Company PH",comp_ph));
		result.add(new UserAlumniWrap("comp_fax","Company Fax",comp_fax));
		result.add(new UserAlumniWrap("skill","Skill",skill));
		result.add(new UserAlumniWrap("home_address","Home Address",home_address));
		result.add(new UserAlumniWrap("home_city","Home City",home_city));
		result.add(new UserAlumniWrap("home_zip","Home ZIP",home_zip));
		result.add(new UserAlumniWrap("home_ph","Home PH",home_ph));
		result.add(new UserAlumniWrap("country","Home Country",country));
		result.add(new UserAlumniWrap("hp","Handphone",hp));
		result.add(new UserAlumniWrap("web","Web",web).setWeb(true));
		
		return result;
	}
	
	/**
	 * One display row. parameter is the field key, name the label and value the text. All three
	 * are public and mutable, and every flag starts false.
	 */
	public static class UserAlumniWrap{
		public String parameter;
		public String name;
		public String value;
		
		/**
		 * getAlumniWrap sets at most one of these flags per row.
		 */
		private boolean facebook;
		private boolean twitter;
		private boolean web;
		
		private boolean linkedin;
		private boolean email;
		
		public UserAlumniWrap(String parameter, String name, String value){
			this.parameter =parameter;
			this.name = name;
			this.value = value;
		}
		
		public UserAlumniWrap setFacebook(boolean facebook){
			this.facebook = facebook;
			
			return this;
		}
		
		public UserAlumniWrap setTwitter(boolean twitter){
			this.twitter = twitter;
			
			return this;
		}
		
		public UserAlumniWrap setWeb(boolean web){
			this.web = web;
			
			return this;
		}
		
		public UserAlumniWrap setLinkedin(boolean linked){
			this.linkedin = linked;
			
			return this;
		}
		
		public UserAlumniWrap setEmail(boolean email){
			this.email = email;
			
			return this;
		}
		
		public boolean isFacebook() {
			return facebook;
		}
		public boolean isTwitter() {
			return twitter;
		}
		public boolean isWeb() {
			return web;
		}
		public boolean isLinkedin() {
			return linkedin;
		}
		public boolean isEmail() {
			return email;
		}
	}
}

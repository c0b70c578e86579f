/*
 * A plain holder of four strings with no checks. MemberRequest reads one to build the request
 * form, where null fields are left out, and fills a new one from each server record.
 */
package com.evtetro.shared.model;

/**
 * A member of the simplegae server: its name (given by the server), nickname, avatar address and
 * locale.
 */
public class SimpleMemberBase {
	/**
	 * The key ProfileLoadTask loads the member by.
	 */
	private String name;
	private String nickName;
	private String avator;
	private String primaryLocale;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvator() {
		return avator;
	}

	public void setAvator(String avator) {
		this.avator = avator;
	}

	public void setPrimaryLocale(String primaryLocale) {
		this.primaryLocale = primaryLocale;
	}

	public String getPrimaryLocale() {
		return primaryLocale;
	}
}

/*
 * MemberRequest tests only for Update; every other value loads.
 */
package com.evtetro.simplegae.model.type;

/**
 * What a MemberRequest asks of the server: save the member, or load the stored one by name.
 */
public enum RequestAction {
	Update, Load
}

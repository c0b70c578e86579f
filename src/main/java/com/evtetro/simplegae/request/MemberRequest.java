/*
 * send starts a thread that runs this object. run makes one ServerCall and, when there is a
 * handler, posts itself so that the same run method then delivers the answer. setMember must come
 * before send, since run reads the member's fields with no null check.
 */
package com.evtetro.simplegae.request;

import android.content.Context;
import android.os.Handler;

import com.evtetro.shared.model.SimpleMemberBase;
import com.evtetro.simplegae.model.type.RequestAction;

import java.util.List;
import java.util.Map;

/**
 * Saves or loads a member on the simplegae server, on its own thread. The answer goes to the
 * callback on the given handler's thread, or on the request's thread when there is no handler.
 */
public final class MemberRequest implements Runnable {
	private final RequestAction action;
	private SimpleMemberBase member;
	private Handler handler;
	private RequestCallback callback;
	/**
	 * Set by the first run, so the posted second run skips the network call and goes straight to
	 * the callback.
	 */
	private boolean answered;
	private SimpleMemberBase result;

	public MemberRequest(Context context, RequestAction action) {
		this.action = action;
	}

	public void setMember(SimpleMemberBase member) {
		this.member = member;
	}

	public void send(Handler handler, RequestCallback callback) {
		this.handler = handler;
		this.callback = callback;
		new Thread(this).start();
	}

	@Override
	public void run() {
		if (!answered) {
			answered = true;
			List<Map<String, String>> records = action == RequestAction.Update
					? ServerCall.call("member", true, "name", member.getName(), "nickName", member.getNickName(), "avator", member.getAvator(), "primaryLocale", member.getPrimaryLocale())
					: ServerCall.call("member", false, "name", member.getName());
			// Only the first record is read; a null or empty list leaves result null.
			if (records != null && records.size() > 0) {
				Map<String, String> record = records.get(0);
				result = new SimpleMemberBase();
				result.setName(record.get("name"));
				result.setNickName(record.get("nickName"));
				result.setAvator(record.get("avator"));
				result.setPrimaryLocale(record.get("primaryLocale"));
			}
			if (handler != null) {
				handler.post(this);
				return;
			}
		}
		callback.onResult(result);
	}
}

/*
 * Jackson type token for reading a reply as a DataResponse carrying InterestUsers, holding the
 * AddFriendAct that created it.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.InterestUsers;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class AddFriendInterestTypeRef extends
		TypeReference<DataResponse<InterestUsers>> {
	final AddFriendAct activity;

	AddFriendInterestTypeRef(AddFriendAct activity) {
		this.activity = activity;
	}
}

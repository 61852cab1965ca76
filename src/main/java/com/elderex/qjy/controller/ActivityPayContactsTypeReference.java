/*
 * Jackson type token that binds a DataResponse payload to a list of ContactsInfo, and holds the
 * ActivityPayAct it is built with.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.ContactsInfo;

import java.util.List;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class ActivityPayContactsTypeReference extends TypeReference<DataResponse<List<ContactsInfo>>> {
	final ActivityPayAct activity;

	ActivityPayContactsTypeReference(ActivityPayAct a) {
		super();
		this.activity = a;
	}
}

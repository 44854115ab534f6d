/*
 * Synchronous client for the messaging and friend endpoints of one HTTP API, built on a single
 * Spring RestTemplate. Every method follows the same path: it puts its arguments into a map keyed
 * by placeholder name, appends a query template to baseUrl, sends a POST with no body, and lets
 * the Gson converter turn the JSON reply into the declared result type. All requests share the
 * template configured in the constructor, so its converter and interceptor setup applies to each
 * call. Calls block the calling thread, and RestTemplate exceptions pass straight to the caller.
 */
package com.talsaro.riding.message.service;

import android.content.Context;

import com.talsaro.riding.message.domain.BatchPhoneRegistedResult;
import com.talsaro.riding.message.domain.FriendList;
import com.talsaro.riding.message.domain.MaybeFriends;
import com.talsaro.riding.message.domain.MessageUserIdList;
import com.talsaro.riding.message.domain.MessagesResult;
import com.talsaro.riding.message.domain.PhoneRegistedResult;
import com.talsaro.riding.message.domain.SearchResult;
import com.talsaro.riding.message.domain.SendResult;
import com.talsaro.riding.register.domain.BaseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class RestMessageApi implements MessageRestService {
	/**
	 * Every endpoint path is appended to this prefix, so it must keep its trailing slash.
	 */
	private String baseUrl = "http://api.sportapp.example/sport/";
	private RestTemplate restTemplate;

	/**
	 * Configures the shared template; this must finish before any request method runs, since all
	 * of them use restTemplate.
	 */
	public RestMessageApi(Context context) {
		restTemplate = new RestTemplate();
		// Removing the default converters leaves Gson as the only one, so every response body is
		// parsed as JSON into the requested class.
		restTemplate.getMessageConverters().clear();
		restTemplate.getMessageConverters().add(
				new GsonHttpMessageConverter());
		
		// A fresh mutable list is installed before the guard interceptor is added, and that
		// interceptor then sees each request made through this template.
		restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
		restTemplate.getInterceptors().add(new com.talsaro.riding.common.network.ResponseGuardInterceptor());
	}

	/**
	 * Example: searchUsers("ann", 0, 20) expands to search_user?query=ann&begin_cnt=0&end_cnt=20.
	 * RestTemplate fills each {name} from the map and URL-encodes the value, so a query containing
	 * spaces or & stays one parameter.
	 */
	@Override
	public SearchResult searchUsers(String query, int beginCnt, int endCnt) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("beginCnt", beginCnt);
		values.put("query", query);
		values.put("endCnt", endCnt);
		String url = baseUrl
				+ "search_user?query={query}&begin_cnt={beginCnt}&end_cnt={endCnt}";
		// The request entity is null, so the POST carries no body and all data travels in the
		// query string. A 4xx or 5xx reply makes RestTemplate throw instead of returning.
		ResponseEntity<SearchResult> result = restTemplate.exchange(url,
				HttpMethod.POST, null, SearchResult.class, values);
		// May be null if the server replies with an empty body.
		return result.getBody();
	}

	/**
	 * The message text goes into the URL, so long content lengthens the request line itself.
	 */
	@Override
	public SendResult sendMessage(int fromUserId, int toUserId, String content) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("fromUserId", fromUserId);
		values.put("toUserId", toUserId);
		values.put("content", content);
		String url = baseUrl
				+ "send_message?from_user_id={fromUserId}&to_user_id={toUserId}&content={content}";
		ResponseEntity<SendResult> result = restTemplate.exchange(url,
				HttpMethod.POST, null, SendResult.class, values);
		return result.getBody();
	}

	/**
	 * Shares the get_message endpoint with getFriendMessages; only the parameter name
	 * strange_user_id tells the server which kind of conversation is meant.
	 */
	@Override
	public MessagesResult getStrangerMessages(int userId, int strangeUserId,
			int beginCnt, int endCnt) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("beginCnt", beginCnt);
		values.put("endCnt", endCnt);
		values.put("userId", userId);
		values.put("strangeUserId", strangeUserId);
		String url = baseUrl
				+ "get_message?user_id={userId}&strange_user_id={strangeUserId}&begin_cnt={beginCnt}&end_cnt={endCnt}";
		ResponseEntity<MessagesResult> result = restTemplate.exchange(url,
				HttpMethod.POST, null, MessagesResult.class, values);
		return result.getBody();
	}
	
	@Override
	public MessagesResult getFriendMessages(int userId, int friendUserId,
			int beginCnt, int endCnt) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("beginCnt", beginCnt);
		values.put("endCnt", endCnt);
		values.put("friendUserId", friendUserId);
		values.put("userId", userId);
		String url = baseUrl
				+ "get_message?user_id={userId}&friend_user_id={friendUserId}&begin_cnt={beginCnt}&end_cnt={endCnt}";
		ResponseEntity<MessagesResult> result = restTemplate.exchange(url,
				HttpMethod.POST, null, MessagesResult.class, values);
		return result.getBody();
	}

	/**
	 * Same split as the reads: delete_message gets strange_user_id here and friend_user_id in
	 * deleteFriendMessages.
	 */
	@Override
	public BaseResult deleteStrangerMessages(int userId, int strangeUserId) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("userId", userId);
		values.put("strangeUserId", strangeUserId);
		String url = baseUrl
				+ "delete_message?user_id={userId}&strange_user_id={strangeUserId}";
		ResponseEntity<BaseResult> result = restTemplate.exchange(url,
				HttpMethod.POST, null, BaseResult.class, values);
		return result.getBody();
	}
	
	@Override
	public BaseResult deleteFriendMessages(int userId, int friendUserId) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("friendUserId", friendUserId);
		values.put("userId", userId);
		String url = baseUrl
				+ "delete_message?user_id={userId}&friend_user_id={friendUserId}";
		ResponseEntity<BaseResult> result = restTemplate.exchange(url,
				HttpMethod.POST, null, BaseResult.class, values);
		return result.getBody();
	}

	@Override
	public MessageUserIdList getMessageUserIds(int userId) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("userId", userId);
		String url = baseUrl + "get_message_user_id_list?user_id={userId}";
		ResponseEntity<MessageUserIdList> result = restTemplate.exchange(url,
				HttpMethod.POST, null, MessageUserIdList.class, values);
		return result.getBody();
	}

	/**
	 * All numbers travel as one string in the phones parameter, passed through unchanged.
	 */
	@Override
	public BatchPhoneRegistedResult checkBatchPhonesRegistered(String phones) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("phones", phones);
		String url = baseUrl + "get_batch_phone_registerd?phones={phones}";
		ResponseEntity<BatchPhoneRegistedResult> result = restTemplate
				.exchange(url, HttpMethod.POST, null,
						BatchPhoneRegistedResult.class, values);
		return result.getBody();
	}

	/**
	 * Sends the from/to pair to read_message and returns only the generic BaseResult.
	 */
	@Override
	public BaseResult markMessagesRead(int fromUserId, int toUserId) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("fromUserId", fromUserId);
		values.put("toUserId", toUserId);
		String url = baseUrl
				+ "read_message?from_user_id={fromUserId}&to_user_id={toUserId}";
		ResponseEntity<BaseResult> result = restTemplate.exchange(url,
				HttpMethod.POST, null, BaseResult.class, values);
		return result.getBody();
	}

	@Override
	public PhoneRegistedResult checkPhoneRegistered(String phone) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("phone", phone);
		String url = baseUrl + "get_phone_registerd?phone={phone}";
		ResponseEntity<PhoneRegistedResult> result = restTemplate.exchange(url,
				HttpMethod.POST, null, PhoneRegistedResult.class, values);
		return result.getBody();
	}

	@Override
	public MaybeFriends getMaybeFriends(String phone) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("phone", phone);
		String url = baseUrl + "get_maybe_friends?phone={phone}";
		ResponseEntity<MaybeFriends> result = restTemplate.exchange(url,
				HttpMethod.POST, null, MaybeFriends.class, values);
		return result.getBody();
	}

	@Override
	public FriendList getFriendList(int userId) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("userId", userId);
		String url = baseUrl + "get_friend_list?user_id={userId}";
		ResponseEntity<FriendList> result = restTemplate.exchange(url,
				HttpMethod.POST, null, FriendList.class, values);
		return result.getBody();
	}
	
}

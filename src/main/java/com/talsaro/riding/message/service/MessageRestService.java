/*
 * Declares the message and friend REST endpoints as an AndroidAnnotations Rest interface. Each
 * method is a POST whose arguments all travel as URL query parameters filled from the method
 * parameters by name. Gson decodes each response into the return type, and
 * ResponseGuardInterceptor sees every response.
 */
package com.talsaro.riding.message.service;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.message.domain.BatchPhoneRegistedResult;
import com.talsaro.riding.message.domain.FriendList;
import com.talsaro.riding.message.domain.MaybeFriends;
import com.talsaro.riding.message.domain.MessageUserIdList;
import com.talsaro.riding.message.domain.MessagesResult;
import com.talsaro.riding.message.domain.PhoneRegistedResult;
import com.talsaro.riding.message.domain.SearchResult;
import com.talsaro.riding.message.domain.SendResult;
import com.talsaro.riding.register.domain.BaseResult;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * 消息与好友相关接口
 *
 */
@Rest(rootUrl = "http://users.example/sport/", converters = {GsonHttpMessageConverter.class}, interceptors = {ResponseGuardInterceptor.class})
public interface MessageRestService {

	@Post("get_maybe_friends?phone={phone}")
	MaybeFriends getMaybeFriends(String phone);
	
	@Post("get_message_user_id_list?user_id={userId}")
	MessageUserIdList getMessageUserIds(int userId);
	
	// Friend and stranger histories share get_message and differ only in whether the other user
	// goes in friend_user_id or strange_user_id; beginCnt and endCnt are passed through unchanged.
	@Post("get_message?user_id={userId}&friend_user_id={friendUserId}&begin_cnt={beginCnt}&end_cnt={endCnt}")
	MessagesResult getFriendMessages(int userId, int friendUserId, int beginCnt, int endCnt);
	
	@Post("search_user?query={query}&begin_cnt={beginCnt}&end_cnt={endCnt}")
	SearchResult searchUsers(String query, int beginCnt, int endCnt);
	
	// The message text goes in the query string as a URI template variable, so it is URL-encoded
	// there rather than sent as a request body.
	@Post("send_message?from_user_id={fromUserId}&to_user_id={toUserId}&content={content}")
	SendResult sendMessage(int fromUserId, int toUserId, String content);
	
	// Deletion likewise shares delete_message for friends and strangers, selected only by the
	// parameter name.
	@Post("delete_message?user_id={userId}&friend_user_id={friendUserId}")
	BaseResult deleteFriendMessages(int userId, int friendUserId);
	
	@Post("get_friend_list?user_id={userId}")
	FriendList getFriendList(int userId);
	
	@Post("get_message?user_id={userId}&strange_user_id={strangeUserId}&begin_cnt={beginCnt}&end_cnt={endCnt}")
	MessagesResult getStrangerMessages(int userId, int strangeUserId, int beginCnt, int endCnt);
	
	@Post("get_phone_registerd?phone={phone}")
	PhoneRegistedResult checkPhoneRegistered(String phone);
	
	@Post("delete_message?user_id={userId}&strange_user_id={strangeUserId}")
	BaseResult deleteStrangerMessages(int userId, int strangeUserId);
	
	// All phones go in the single phones parameter as one string; the caller decides how they are
	// joined.
	@Post("get_batch_phone_registerd?phones={phones}")
	BatchPhoneRegistedResult checkBatchPhonesRegistered(String phones);
	
	@Post("read_message?from_user_id={fromUserId}&to_user_id={toUserId}")
	BaseResult markMessagesRead(int fromUserId, int toUserId);
	
}

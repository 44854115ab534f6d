package com.talsaro.riding.activity.list.rest;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.register.domain.BaseResult;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * Root URL and converter must stay in step with ActivityRestClient, which implements these same
 * templates by hand.
 */
@Rest(rootUrl = "http://api.app.example/sport/", interceptors = { ResponseGuardInterceptor.class }, converters = { GsonHttpMessageConverter.class })
public interface ActivityApi {
	/**
	 * 发送群消息
	 * @param activityId
	 * @param fromUserId
	 * @param content
	 */
	@Post("send_group_message?activity_id={activity_id}&from_user_id={from_user_id}&content={content}")
	BaseResult sendGroupMessage(int activityId, int fromUserId, String content);
	
	/**
	 * 修改用户活动状态
	 * @param activityId
	 * @param userIds
	 * @param status
	 */
	@Post("modify_user_activity_status?activity_id={activity_id}&user_ids={user_ids}&status={status}")
	BaseResult modifyUserActivityStatus(int activityId, String userIds, int status);
	
	/**
	 * 修改活动状态
	 * @param activityId
	 * @param status 要设置的状态
	 */
	@Post("modify_activity?activity_id={activity_id}&status={status}")
	BaseResult modifyActivityStatus(int activityId, int status);
	
	/**
	 * 用户修改活动
	 * @param userId
	 * @param activityId
	 * @param kindId
	 * @param intro
	 * @param remindTime
	 * @param avgCost
	 * @param longitude
	 * @param latitude
	 * @param beginTime
	 * @param endTime
	 * @param source
	 * @param memberUserIds
	 * @param cityId
	 * @param areaId
	 * @param address
	 * @param deadlineTime
	 * @param name
	 * @param siteName
	 * @param provinceId
	 * @param photoIds
	 */
	@Post("modify_activity?user_id={user_id}&activity_id={activityId}&kind_id={kind_id}&intro={intro}&remind_time={remindTime}&avg_cost={avgCost}&longitude={longitude}&latitude={latitude}&begin_time={beginTime}&end_time={endTime}&source={source}&member_user_ids={memberUserIds}&city={city}&area={area}&address={address}&deadline_time={deadlineTime}&name={name}&siteName={siteName}&province={province}&photo_ids={photoIds}")
	BaseResult modifyActivity(int userId, int activityId, int kindId,
			String intro, long remindTime, float avgCost, double longitude,
			double latitude, long beginTime, long endTime, String source,
			String memberUserIds, String cityId, String areaId,
			String address, long deadlineTime, String name, String siteName,
			String provinceId, String photoIds);

}

/*
 * Declares three upload endpoints for the AndroidAnnotations REST generator. Two upload_finish
 * variants return UploadResult, and delete_photo returns BaseResult. All are POSTs with arguments
 * in the query string, converted by Gson and passed through ResponseGuardInterceptor.
 */
package com.talsaro.riding.activity.list.rest;

import com.talsaro.riding.activity.list.domain.UploadResult;
import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.register.domain.BaseResult;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(rootUrl = "http://api.app.example/sport/", interceptors = { ResponseGuardInterceptor.class }, converters = { GsonHttpMessageConverter.class })
public interface UploadApi {

	// This variant sends an activity id with the photo ids, while uploadFinish sends a source
	// instead.
	@Post("upload_finish?user_id={userId}&photo_ids={photoIds}&activity_id={activityId}")
	UploadResult uploadFinishForActivity(int userId, int activityId,
			String photoIds);
	
	@Post("upload_finish?user_id={userId}&photo_ids={photo_ids}&source={source}")
	UploadResult uploadFinish(int userId, String photoIds, String source);

	/**
	 * 删除照片
	 * @param userId
	 * @param photoId
	 * @param status
	 */
	@Post("delete_photo?user_id={user_id}&photo_id={photo_id}&status={status}")
	BaseResult deletePhoto(int userId, int photoId, int status);

}

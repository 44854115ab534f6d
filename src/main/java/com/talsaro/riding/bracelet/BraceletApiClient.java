package com.talsaro.riding.bracelet;

import android.content.Context;

import com.talsaro.riding.bracelet.domain.BraceletSleepObject;
import com.talsaro.riding.bracelet.domain.GetBracletRunInfo;
import com.talsaro.riding.bracelet.domain.ReportBraceletDetailResult;
import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.common.network.TimeoutRequestFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Rest client for the bracelet endpoints of the sport service.
 */
public final class BraceletApiClient implements BraceletRestClient {

    private String baseUrl = "http://u-api.sports.example/sport/";
    private RestTemplate restTemplate;

    public BraceletApiClient(Context context) {
        restTemplate = new RestTemplate();
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new ResponseGuardInterceptor());
        restTemplate.setRequestFactory(new TimeoutRequestFactory());
    }

    @Override
    public GetBracletRunInfo getBraceletRunInfo(String userId, int kindId, int sourceType, int beginCnt, int endCnt) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("user_id", userId);
        uriVariables.put("kind_id", kindId);
        uriVariables.put("source_type", sourceType);
        uriVariables.put("begin_cnt", beginCnt);
        uriVariables.put("end_cnt", endCnt);

        ResponseEntity<GetBracletRunInfo> responseEntity = restTemplate.exchange(
                baseUrl.concat("get_bracelet_run_info?user_id={user_id}&kind_id={kind_id}&source_type={source_type}&begin_cnt={begin_cnt}&end_cnt={end_cnt}"), HttpMethod.POST, null, GetBracletRunInfo.class, uriVariables);
        return responseEntity.getBody();
    }

    @Override
    public BraceletSleepObject getRunnerDetail(int runnerId) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("runner_id", runnerId);

        ResponseEntity<BraceletSleepObject> responseEntity = restTemplate.exchange(
                baseUrl.concat("get_runner_detail?runner_id={runner_id}"), HttpMethod.POST, null, BraceletSleepObject.class, uriVariables);
        return responseEntity.getBody();
    }

    @Override
    public ReportBraceletDetailResult reportStepDetail(String userId, int sourceType, String day, int bandType, String braceletUuid, String deviceKey, int calorie, int step, int runningSec, int waitTime, long beginTs, int colBandType, String detail) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("user_id", userId);
        uriVariables.put("source_type", sourceType);
        uriVariables.put("day", day);
        uriVariables.put("band_type", bandType);
        uriVariables.put("bracelet_uuid", braceletUuid);
        uriVariables.put("device_key", deviceKey);
        uriVariables.put("calorie", calorie);
        uriVariables.put("step", step);
        uriVariables.put("running_sec", runningSec);
        uriVariables.put("wait_time", waitTime);
        uriVariables.put("begin_ts", beginTs);
        uriVariables.put("col_band_type", colBandType);
        uriVariables.put("detail", detail);

        ResponseEntity<ReportBraceletDetailResult> responseEntity = restTemplate.exchange(
                baseUrl.concat("report_bracelet_detail?user_id={user_id}&source_type={source_type}&day={day}&band_type={band_type}&bracelet_uuid={bracelet_uuid}&device_key={device_key}&calorie={calorie}&step={step}&running_sec={running_sec}&wait_time={wait_time}&begin_ts={begin_ts}&col_band_type={col_band_type}&detail={detail}"), HttpMethod.POST, null, ReportBraceletDetailResult.class, uriVariables);
        return responseEntity.getBody();
    }

    @Override
    public ReportBraceletDetailResult reportSleepDetail(String userId, String day, String braceletUuid, String deviceKey, int bandType, String detail) {
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("user_id", userId);
        uriVariables.put("day", day);
        uriVariables.put("bracelet_uuid", braceletUuid);
        uriVariables.put("device_key", deviceKey);
        uriVariables.put("band_type", bandType);
        uriVariables.put("detail", detail);

        ResponseEntity<ReportBraceletDetailResult> responseEntity = restTemplate.exchange(
                baseUrl.concat("report_bracelet_sleep?user_id={user_id}&day={day}&bracelet_uuid={bracelet_uuid}&device_key={device_key}&band_type={band_type}&detail={detail}"), HttpMethod.POST, null, ReportBraceletDetailResult.class, uriVariables);
        return responseEntity.getBody();
    }
}

package com.talsaro.riding.bracelet;

import com.talsaro.riding.bracelet.domain.BraceletSleepObject;
import com.talsaro.riding.bracelet.domain.GetBracletRunInfo;
import com.talsaro.riding.bracelet.domain.ReportBraceletDetailResult;
import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.common.network.TimeoutRequestFactory;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(rootUrl = "http://u-api.sports.example/sport/",
        converters = {GsonHttpMessageConverter.class},
        interceptors = {ResponseGuardInterceptor.class},
        requestFactory = TimeoutRequestFactory.class)
public interface BraceletRestClient {

    @Post("get_bracelet_run_info?user_id={user_id}&kind_id={kind_id}&source_type={source_type}&begin_cnt={begin_cnt}&end_cnt={end_cnt}")
    public GetBracletRunInfo getBraceletRunInfo(String user_id, int kind_id, int source_type, int begin_cnt, int end_cnt);

    @Post("get_runner_detail?runner_id={runner_id}")
    public BraceletSleepObject getRunnerDetail(int runner_id);

    @Post("report_bracelet_detail?user_id={user_id}&source_type={source_type}&day={day}&band_type={band_type}&bracelet_uuid={bracelet_uuid}&device_key={device_key}&calorie={calorie}&step={step}&running_sec={running_sec}&wait_time={wait_time}&begin_ts={begin_ts}&col_band_type={col_band_type}&detail={detail}")
    public ReportBraceletDetailResult reportStepDetail(String user_id, int source_type, String day, int band_type, String bracelet_uuid, String device_key, int calorie, int step, int running_sec, int wait_time, long begin_ts, int col_band_type, String detail);

    @Post("report_bracelet_sleep?user_id={user_id}&day={day}&bracelet_uuid={bracelet_uuid}&device_key={device_key}&band_type={band_type}&detail={detail}")
    public ReportBraceletDetailResult reportSleepDetail(String user_id, String day, String bracelet_uuid, String device_key, int band_type, String detail);
}

/*
 * Two-way bracelet sync that runs once per start. It uploads every local step table, then every
 * sleep table, then downloads the user's run list. For each day whose local step records are
 * incomplete, it saves that run's step detail locally, and then the service stops itself.
 * restClient must be injected before onCreate calls sync.
 */
package com.talsaro.riding.bracelet;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.Gson;
import com.talsaro.riding.bracelet.storage.StepDatabase;
import com.talsaro.riding.bracelet.domain.BraceletRunnerObject;
import com.talsaro.riding.bracelet.domain.GetBracletRunInfo;
import com.talsaro.riding.bracelet.domain.StepObject;
import com.talsaro.riding.common.AppConfig;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EService;
import org.androidannotations.annotations.rest.RestService;

@EService
public class BraceletSynService extends Service
{
	@RestService
	protected BraceletRestClient restClient;
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	@Override
	public void onCreate()
	{
		super.onCreate();
		sync();
	}
	@Background
	public void sync()
	{
		
		try
		{
			// Creates the shared database on first use, because every later step goes through
			// getInstance.
			if(StepDatabase.getInstance()==null)
				StepDatabase.init(getApplicationContext());
				
			for(String table:StepDatabase.getInstance().getStepTableNames())
			{
				StepDatabase.getInstance().uploadSteps(restClient, table);
			}
			for(String table:StepDatabase.getInstance().getSleepTableNames())
			{
				StepDatabase.getInstance().uploadSleeps(restClient, table);
			}
		}catch(Throwable e)
		{
			e.printStackTrace();
		}

		try
		{
			// The first request passes 0 as the last argument and is used only for its total_cnt.
			// The second passes that total to fetch the whole list.
			GetBracletRunInfo gbri = restClient.getBraceletRunInfo(AppConfig.getInstance().getUserId()+"",0,StepDatabase.SOURCE_TYPE, 0, 0);
			GetBracletRunInfo brmo = restClient.getBraceletRunInfo(AppConfig.getInstance().getUserId()+"",0,StepDatabase.SOURCE_TYPE, 0, gbri.getTotal_cnt());
			List<BraceletRunnerObject> brm_list = brmo.getInfos();
			for(BraceletRunnerObject o:brm_list)
			{
				long day_time = o.getTime();
				int brace_type = o.getBrace_type();
				List<StepObject> step_list = StepDatabase.getInstance().getDayStepList(new Date(day_time));
				// 本地当天的步数记录不足一整天时，才从服务器补全
				if(step_list.size() < 24*3600/5/60 )
				{
					// Each run has its own try, so one bad detail does not stop the others.
					try
					{
						String gson_string = restClient.getRunnerDetail(o.getRunner_id()).getDetail();
						Gson gson = new Gson();
						Type type = new StepListTypeToken(this).getType();
						List<StepObject> l = gson.fromJson(gson_string, type);
						for(int i=0;i<l.size();i++)
						{
							StepObject sobj = l.get(i);
							// Each downloaded step takes the run's brace_type before it is saved
							// with its own sync id and the run's bracelet uuid.
							sobj.setBand_type(brace_type);
							StepDatabase.getInstance().saveStepWithId(sobj, sobj.getSyncID(),o.getBracelet_uuid());
						}

					}catch(Throwable e)
					{
						e.printStackTrace();
					}
				}
			}

		}catch(Throwable e)
		{
			e.printStackTrace();
		}
		// Reached after both phases whatever failed, so the service stops itself every time.
		stopSelf();
	}
}

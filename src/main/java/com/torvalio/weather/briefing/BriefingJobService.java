/*
 * Runs the daily weather briefing on API 21 and above as a one-shot JobScheduler job that re-arms
 * itself: each run starts BriefingService with the show action and schedules the next run a day
 * later.
 */
package com.torvalio.weather.briefing;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

@TargetApi(21)
public class BriefingJobService extends JobService {

  /**
   * Shared by schedule and cancelSchedule; scheduling again with this id replaces the pending job
   * rather than adding a second one.
   */
  private static final int jobId = 1;

  @Override public void onCreate() {
    super.onCreate();
  }

  @Override public boolean onStartJob(JobParameters params) {
    BriefingService.startWithAction(this, BriefingService.ACTION_SHOW_BRIEFING);
    // Re-arms the chain; without this call the job would fire only once.
    schedule(this);
    // Nothing is left running here: the service does the work.
    return false;
  }

  @Override public boolean onStopJob(JobParameters params) {
    return false;
  }

  public static void schedule(Context context) {
    final JobScheduler scheduler =
        (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    final ComponentName service = new ComponentName(context, BriefingJobService.class);
    JobInfo.Builder builder = new JobInfo.Builder(jobId, service);
    builder.setMinimumLatency(BriefingScheduler.dayMillis);
    builder.setPersisted(true);
    scheduler.schedule(builder.build());
  }

  public static void cancelSchedule(Context context) {
    final JobScheduler scheduler =
        (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    scheduler.cancel(jobId);
  }
}

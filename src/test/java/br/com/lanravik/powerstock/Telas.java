package br.com.lanravik.powerstock;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * What the tests share: waiting for the app's tasks as a device would run them.
 */
public class Telas {

	/**
	 * AsyncTasks run in order on background threads and post their results to the main looper:
	 * once a mark queued behind them has run, their results are posted, and idling shows them.
	 */
	public static void aguardarTarefas() throws Exception {
		FutureTask<Void> marca = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(marca);
		marca.get(90, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}
}

// Stands in for afinal's core.AsyncTask: the platform's AsyncTask does the work (doInBackground off the
// main thread, onPostExecute on it, started by execute).
package net.tsz.afinal.core;

public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}

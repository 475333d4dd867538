/*
 * Sends text to a translation server off the UI thread and shows either the translation or an
 * error message in a toast. doInBackground needs a connected network and exactly three parameters:
 * two language values, joined as language=a|b, and the text, which must be a String. It builds a
 * GET URL from the server setting, percent-encodes the text's GB2312 bytes, reads the whole reply
 * as GB2312 and joins its lines. Network, parameter, encoding and I/O failures return a message
 * string instead of a translation.
 */
package com.lanrobex.office.word.widget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lanrobex.office.word.ResourceStrings;
import com.nine.word.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class TranslateTask extends AsyncTask<CharSequence, Void, CharSequence>
{
	final Context context;

	public TranslateTask(Context context)
	{
		super();
		this.context = context;
	}

	@Override
	protected void onPreExecute()
	{
		Toast.makeText(this.context, ResourceStrings.translating, Toast.LENGTH_LONG).show();
	}

	@Override
	protected CharSequence doInBackground(CharSequence... params)
	{
		String result = null;

		ConnectivityManager manager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		boolean connect = (info != null) && info.isConnected();
		if (connect == false)
		{
			result = this.context.getString(ResourceStrings.networkUnavailable);
		}
		else
		{
			// Any other count is rejected before a request is built.
			if (params.length != 3)
			{
				result = this.context.getString(ResourceStrings.invalidParameters);
			}
			else
			{
				// The server is a setting: the prefs override the resource.
				String server = this.context.getSharedPreferences("translate_setting", 0)
						.getString("server", this.context.getString(R.string.translate_server));
				StringBuffer buffer = new StringBuffer(server).append("/translate/?language=");
				// The two language parameters are appended as given, separated by |.
				buffer.append(params[0]).append("|").append(params[1]).append("&content=");
				String queryString = null;
				try
				{
					byte[] gbks = ((String) params[2]).getBytes("gb2312");
					// Each byte becomes %xx in lowercase hex. toHexString of a negative byte has
					// eight digits, so only the last two are kept: -42 gives ffffffd6, sent as
					// %d6; 10 gives a, padded to %0a; 65 gives %41.
					for (int i = 0; i < gbks.length; i++)
					{
						String tmp = Integer.toHexString(gbks[i]);
						int tmpLen = tmp.length();
						if (tmpLen > 2)
						{
							buffer.append("%").append(tmp.substring(tmpLen - 2));
						}
						else
						{
							if (tmpLen == 1)
							{
								buffer.append("%0").append(tmp);
							}
							else
							{
								buffer.append("%").append(tmp);
							}
						}
					}

					queryString = buffer.toString();
					// Every %0a in the URL becomes %20, turning encoded newline bytes into spaces.
					queryString = queryString.replace("%0a", "%20");

				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
					queryString = null;
				}

				if (queryString == null)
				{
					result = this.context.getString(ResourceStrings.translateFailed);
				}
				else
				{
					HttpURLConnection conn = null;
					try
					{
						URL url = new URL(queryString);
						conn = (HttpURLConnection) url.openConnection();
						conn.connect();
						BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "gb2312"));
						StringBuffer translated = null;
						// Lines are concatenated without their line breaks, and an empty reply
						// counts as a failure.
						do
						{
							String line = reader.readLine();
							if (line == null)
								break;
							if (translated == null)
								translated = new StringBuffer();
							translated.append(line);
						} while (true);

						if (translated != null)
						{
							result = translated.toString();
						}
						else
						{
							result = this.context.getString(ResourceStrings.translateFailed);
						}						
					}
					catch (MalformedURLException e)
					{
						e.printStackTrace();
						result = this.context.getString(ResourceStrings.translateFailed);
					}
					catch (IOException e)
					{
						e.printStackTrace();
						result = this.context.getString(ResourceStrings.translateFailed);
					}
					finally
					{
						// Disconnects on success and failure alike.
						if (conn != null)
						{
							conn.disconnect();
						}
					}
				}
			}
		}

		return result;
	}

	@Override
	protected void onPostExecute(CharSequence result)
	{
		Toast.makeText(this.context, result, Toast.LENGTH_LONG).show();
	}

}

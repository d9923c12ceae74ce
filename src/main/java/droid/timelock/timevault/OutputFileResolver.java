package droid.timelock.timevault;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

public class OutputFileResolver
{
  private static File cachedOutputFile;

  /**
   * For Activity.RESULT_OK, the result is tried in order: the cached file, then outPath, then
   * the "output" extra, then the intent's data URI. Other codes give null.
   */
  public static Object getResultOutput(int requestCode, int resultCode, Intent data, ActivityRequest request, String outPath)
  {
    Object result = null;

    if (resultCode == Activity.RESULT_OK)
    {
      if ((requestCode == 2508874) || (requestCode == 2508878))
      {
        if (cachedOutputFile != null)
          return cachedOutputFile;
        if (outPath != null)
          return new File(outPath);

        if (data.getExtras() != null)
        {
          result = data.getExtras().get("output");
        }

        if (result == null)
        {
          result = data.getData();
        }
      }
    }
    return result;
  }

}

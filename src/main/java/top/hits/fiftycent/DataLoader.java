/*
 * Builds the video list in the background. It downloads an HTML page with Jsoup, turns the rows of
 * its sortable table into VideoObject entries, and saves a non-empty result as JSON at
 * MainActivity.pathDataFile. When the download or the parsing throws, or no valid rows come out,
 * it loads that saved file instead. If the file is missing or cannot be read, it loads the bundled
 * asset "data.txt". Each load path replaces the shared list field, and the result is cut to at
 * most 200 entries before it is returned.
 */
package top.hits.fiftycent;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DataLoader extends AsyncTaskLoader<List<VideoObject>> {
    String url;
    Context pContext;
    /**
     * The result being built. It is reset at the start of each load and replaced wholesale by the
     * local loaders.
     */
    List<VideoObject> list;

    public DataLoader(Context context, String link) {
        super(context);
        url = link;
        this.pContext = context;

    }

    @Override
    public List<VideoObject> loadInBackground() {
        list = new ArrayList<>();

        String userAgent = "Opera/9.80 (Macintosh; Intel Mac OS X 10.6.8; U; fr) Presto/2.9.168 Version/11.52";
        String TABLE_TAG = "table[class=sortable]";
        try {

            // With a 15000 ms timeout, a slow or failed request throws and goes to the catch
            // below.
            Document document = Jsoup.connect(url).userAgent(userAgent).timeout(15000).get();


            // Takes every tr of the matching tables. The loop starts at index 1, skipping the
            // header row.
            Elements rows = document.select(TABLE_TAG).select("tr");

            for (int i = 1; i < rows.size(); i++) {
                Element row = rows.get(i);
                Elements cols = row.select("td");
                // A row without all five cells or without a linked title is skipped, so that the
                // rows around it are still kept.
                if (cols.size() < 5) {
                    continue;
                }
                String nameAndLink = cols.get(0).toString();
                if (!nameAndLink.contains("a href=\"")) {
                    continue;
                }
                // Takes the text after the first href, then splits on the quote and '>' so that
                // arr[0] is the URL and arr[1] starts with the title.
                String linkAndName = nameAndLink.split("a href=\"")[1];
                String[] arr = linkAndName.split("\">");
                String link = "";
                // For a watch URL the id is the text after "v=", so "watch?v=abc123" gives
                // "abc123". For a "/video/" path it is the segment before ".html", so
                // "/video/abc123.html" gives "abc123". Otherwise link stays empty.
                if(arr[0].contains("youtube.com/watch")) {
                    link = arr[0].split("watch")[1].split("v=")[1];
                } else if(arr[0].contains("/video/")) {
                    link = arr[0].split("/video/")[1].split(".html")[0];
                }


                // The title is the text up to the closing anchor tag.
                String name = arr[1].split("</a>")[0];
                // Keeps what lies between the first '>' and the next '<', so "<td>1,234</td>"
                // gives "1,234". Column 1 holds the views and column 4 the rate.
                String totalViews = cols.get(1).toString().split(">")[1].split("<")[0];
                String rate = cols.get(4).toString().split(">")[1].split("<")[0];
                VideoObject object = new VideoObject(name, link, totalViews, rate);
                // Only rows that pass VideoObject's own validation are kept.
                if (object.isValidate()) {
                    list.add(object);
                }

            }
            // store data into storage, only when the page gave valid rows, so that an empty
            // scrape leaves the last good list in place for the fallback below
            if (list.size() > 0) {
                File fileStorage = new File(MainActivity.pathDataFile);
                if (!fileStorage.exists()) {
                    fileStorage.createNewFile();
                }
                // Opened with append false, so the saved file holds only the newest pretty-printed
                // list.
                FileWriter fileWriter = new FileWriter(fileStorage, false);
                Gson objGson = new GsonBuilder().setPrettyPrinting().create();
                String json = objGson.toJson(list);

                fileWriter.write(json);
                fileWriter.flush();
                fileWriter.close();
            }



        } catch (Exception e) {
            // load from local
            loadDataLocal();


        }
        // A scrape that succeeds but yields no valid rows also falls back to local data, which
        // still holds the last good list.
        if (list.size() == 0) {
            loadDataLocal();
        }


        // Keeps the first 200 entries by removing from the end, so 230 entries lose their last 30.
        if (list.size() > 200) {

            int excess = list.size() - 200;
            for (int i = 0; i < excess; i++) {
                list.remove(list.size() - 1);
            }
        }

        return list;
    }

    /**
     * Prefers the copy saved by the last successful download over the bundled asset.
     */
    private void loadDataLocal() {
        File fileCheck = new File(MainActivity.pathDataFile);
        if (fileCheck.exists()) {
            loadFromStorage(fileCheck);
        } else {
            loadFromAssets();
        }
    }

    /**
     * Reads the whole file line by line and parses it as a JSON array of VideoObject. Any read or
     * parse error falls back to the asset.
     */
    private void loadFromStorage(File file) {
        try {
            FileInputStream fin = new FileInputStream(file);

            BufferedReader bufferReader = new BufferedReader(new InputStreamReader(fin));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = bufferReader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            bufferReader.close();
            Gson objGson = new GsonBuilder().setPrettyPrinting().create();
            Type type = new TypeToken<ArrayList<VideoObject>>() {
            }.getType();

            list = objGson.fromJson(sb.toString(), type);
        } catch (Exception e) {
            loadFromAssets();
            e.printStackTrace();
        }
    }

    /**
     * The last resort: reads "data.txt" into a buffer sized by available() and parses the same
     * JSON format. On failure the list is left as it was.
     */
    private void loadFromAssets() {

        try {
            InputStream input = pContext.getAssets().open("data.txt");
            int size = input.available();
            byte[] buffer = new byte[size];
            input.read(buffer);
            input.close();

            String jsonText = new String(buffer);
            Gson objGson = new GsonBuilder().setPrettyPrinting().create();
            Type type = new TypeToken<ArrayList<VideoObject>>() {
            }.getType();

            list = objGson.fromJson(jsonText, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

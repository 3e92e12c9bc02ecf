/*
 * Downloads an image with an HTTP GET and rebuilds it from marker-delimited segments of the body
 * rather than decoding the whole body. It skips to the first byte pair 255, 226. It then reads a
 * two-byte length and that many payload bytes, and keeps appending payloads while the next two
 * bytes are the same pair. The joined payloads are decoded into an RGB_565 bitmap. It returns null
 * on a 404, on end of stream before the pair, when decoding fails, or on any exception.
 */
package com.welvirix.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;

public class ImageLoader {

    public static Bitmap loadImageByUrl(URL url)
    {

        try
        {
            long start = System.currentTimeMillis();
            if(url != null && !"".equals(url)) {
                HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                conn.setDoInput(true);
                // Only the connect timeout is set here, at 10 seconds.
                conn.setConnectTimeout(10000);
                conn.setRequestMethod("GET");
                // Only 404 returns early. For other error codes, getInputStream throws an
                // IOException, which is caught below and gives null.
                if(conn.getResponseCode() == 404) return null;
                long time2 = System.currentTimeMillis();
                int len = conn.getContentLength();

                InputStream is = conn.getInputStream();
                LinkedList buffer = new LinkedList();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                // Holds the last two bytes read, as a sliding window while searching for the
                // marker pair.
                LinkedList first = new LinkedList();
                first.add(0, Integer.valueOf(is.read()));
                first.add(1, Integer.valueOf(is.read()));

                // skip ahead to the first 0xFF 0xE2 (APP2) marker
                while((((Integer)first.get(0)).intValue()!=255)||((((Integer)first.get(1)).intValue())!=226)){

                    // Drops the older byte and appends the next one. End of stream closes the
                    // stream and gives null.
                    first.remove(0);
                    int next = is.read();
                    if (next == -1) {
                        is.close();
                        return null;
                    }
                    first.add(Integer.valueOf(next));
                }
                int first_section;
                int second_section;
                do {
                    int sectionLen = 0;
                    first_section = is.read();
                    second_section = is.read();
                    System.out.println("GetSectionLen("+first_section+", "+ second_section+")");
                    // The length is big-endian and counts its own two bytes, so 2 is subtracted.
                    // For bytes 1 and 4: (1<<8)+4 = 260, and 258 payload bytes follow. The mask
                    // keeps only 16 bits.
                    sectionLen = (first_section << 8) + second_section;
                    sectionLen = (sectionLen & 0xFFFF) - 2;
                    System.out.println("Section length: " + sectionLen + " bytes");
                    byte[] SectionBuffer = new byte[sectionLen];
                    int bytesRead = 0;
                    int totalRead = 0;

                    // Reads until sectionLen bytes have arrived or the stream ends. If it ends
                    // early, the unfilled tail of the buffer stays zero and is still written. A
                    // zero length breaks at once, because a zero-length read returns 0.
                    while((bytesRead = is.read(SectionBuffer, totalRead, sectionLen - totalRead)) != -1) {
                        totalRead += bytesRead;
                        if(totalRead == sectionLen) {
                            break;
                        }
                    }

                    baos.write(SectionBuffer, 0, sectionLen);
                    // These two bytes decide whether another segment follows; any other pair ends
                    // the loop and is discarded.
                    first_section = is.read();
                    second_section = is.read();
                }while((first_section == 255)&&(second_section == 226));
                System.out.println("success"+baos.toByteArray().length);
                byte[] bytedata = baos.toByteArray();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel and keeps no alpha.
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                // decodeByteArray returns null when the joined bytes are not a decodable image,
                // and that null is passed back to the caller.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytedata, 0, bytedata.length, opts);
                is.close();
                long time3 = System.currentTimeMillis();
                return bitmap;

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


}

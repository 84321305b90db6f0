/*
 * Sends a PostRequest as an HTTP POST with its headers and optional body, and returns the response
 * body as a string. A 200 response is read in 8 KB chunks, and the chunks are joined and decoded
 * with the platform default charset. Any other status yields an empty string, and any exception is
 * logged and yields null.
 */
package com.admarvel.android.ads.internal.util;

import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class HttpPostSender implements NetworkHandler {

    /**
     * Pairs a read buffer with the count of its valid bytes, since one read may fill only part of
     * the 8192-byte array.
     */
    private static class ByteChunk {
        public byte[] data = null;
        public int length = 0;
    }

    @Override
    public String postRequest(PostRequest adMarvelPostRequest) {
        StringBuilder stringBuilder = new StringBuilder();
        String response;
        
        try {
            URL url = new URL(adMarvelPostRequest.getUrl());
            final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);

            for (String key : adMarvelPostRequest.getHeaders().keySet()) {
                connection.setRequestProperty(key, adMarvelPostRequest.getHeaders().get(key));
            }
            
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(10000);
            if (adMarvelPostRequest.getBody() != null) {
                // Content-Length is the byte count of the default-charset encoding of the body,
                // the same bytes written below.
                connection.setRequestProperty( "Content-Length", Integer.toString( adMarvelPostRequest.getBody().getBytes().length ));
                OutputStream outputStream = connection.getOutputStream();

                outputStream.write(adMarvelPostRequest.getBody().getBytes());
            }

            int statusCode = connection.getResponseCode();
            int contentLen = connection.getContentLength();
            Logging.log("Connection Status Code: " + statusCode );
            Logging.log("Content Length: " + contentLen );
            if( statusCode == 200 )
            {
                InputStream in = (InputStream) connection.getContent();
                ArrayList<ByteChunk> bufList = new ArrayList<ByteChunk>();
                int totalBytesRead = 0;
                int bufferSize = 8192;
                // Starting at bufferSize makes the loop run at least once. The loop stops only
                // when read returns -1.
                int nRead = bufferSize;

                try {
                while( nRead != -1 )
                {
                    byte[] buf = new byte[ bufferSize ];
                    nRead = in.read( buf, 0, bufferSize );

                    // A zero-byte read adds no chunk and the loop continues.
                    if( nRead > 0 )
                    {
                        ByteChunk byteBuf = new ByteChunk();
                        byteBuf.data = buf;
                        byteBuf.length = nRead;
                        totalBytesRead += nRead;
                        bufList.add( byteBuf );
                    }
                }
                } finally {
                    // The stream is closed even if a read throws, and that exception then reaches
                    // the outer catch.
                    in.close();
                }

                String responseString = ""; //default if nothing was read
                if( totalBytesRead > 0 )
                {
                    // For example, reads of 8192 and 3000 bytes give an 11192-byte array, filled
                    // at offsets 0 and 8192.
                    byte[] rspByteArr = new byte[ totalBytesRead ];
                    int offset = 0;
                    for( int i = 0; i < bufList.size(); ++i ) {
                        ByteChunk byteBuf = (ByteChunk) bufList.get( i );
                        System.arraycopy( byteBuf.data, 0, rspByteArr, offset, byteBuf.length );
                        offset += byteBuf.length;
                    }
                    responseString = new String( rspByteArr );
                }

                stringBuilder.append(responseString);
            }

            response = new String(stringBuilder);
        } catch (Exception e) {
            Logging.log(Log.getStackTraceString(e));
            // Null on failure keeps errors apart from the empty string returned for a non-200
            // status.
            return null;
        }
        
        return response.toString();
    }
}

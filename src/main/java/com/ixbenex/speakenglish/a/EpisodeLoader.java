/*
 * Scrapes the pages of a course site line by line and turns them into Episode data and local HTML
 * files. fetchArchiveList reads the archive page into Episodes that carry a guid, title,
 * description and relative link. fetchTranscript fetches the page at that link, fills in the image
 * and mp3 links, and writes a cleaned transcript page. fetchLanguagePoint writes the
 * language-point section to its own file. Each fetch uses a fresh HttpClient, returns its input
 * untouched on a network error or a non-200 status, and hands the assembled text to
 * writeTextToFile.
 */
package com.ixbenex.speakenglish.a;

import android.content.Context;
import android.net.Uri;

import com.ixbenex.speakenglish.R;
import com.ixbenex.speakenglish.model.Episode;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class EpisodeLoader {

	/**
	 * The course site: the system property "speakenglish.site", by default the Flatmates pages.
	 */
	public static String getSite() {
		// All three fetches build their URLs by appending to this value, so setting the property
		// before any fetch redirects them all; the value needs a trailing slash.
		return System.getProperty("speakenglish.site", "http://www.bbc.co.uk/worldservice/learningenglish/flatmates/");
	}

	/**
	 * Returns the same Episode it was given, changed in place; the image link, image name and mp3
	 * link are set only when matching lines are found. The link must be relative to getSite, as
	 * fetchArchiveList produces it, e.g. "episode12/index.shtml".
	 */
	public static Episode fetchTranscript(Episode ep, Context con){
		BufferedReader in = null;
        HttpResponse response;

        try {
    		HttpClient httpclient = new DefaultHttpClient();
            HttpGet request = new HttpGet(getSite().concat(ep.getLink()));
            request.setHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.1; Trident/4.0; InfoPath.2; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
        	
    		try {
    			response = httpclient.execute(request);
    		} catch (Exception e) {
    			e.printStackTrace();
    			return ep;
    		}
    		
    		// Any status other than 200 leaves the Episode unchanged and writes no file.
    		if(response.getStatusLine().getStatusCode()!=200){
    			return ep;
    		}
            
    		in = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "iso-8859-1"));
        
        	StringBuilder parsed = new StringBuilder();
        	StringWriter full = new StringWriter();
        	// The page head goes in first; the optional image and the parsed text are added after
        	// the loop, and the closing tags last.
        	full.write("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><STYLE TYPE=\"text/css\"><!-- BODY { overflow-x: hidden; }-> </STYLE></head><body><font size=\"5\">");        	
        	
        	// opened turns on at the first header marker line and is never reset, so no earlier
        	// line is examined; start is true only from the dialogue div until the next closing
        	// table tag.
        	boolean opened=false, start=false;
        	String line;
        	while ((line = in.readLine()) != null) {
        		if(line.indexOf("#53219F\"><strong>")>=0 || line.indexOf("#53219F\"> <strong>") >=0 || line.indexOf("#53219F\"><span class=\"header\"><strong>") >=0 || line.indexOf("<strong>Archive")>=0){
        			opened=true;
        			continue;
        		} else if (opened){
        			// An image line must pass all of these tests. The src value is cut between
        			// 'img src="' and the next quote, and the name is the text after the last
        			// slash, e.g. ".../images/ep12.jpg" gives "ep12.jpg".
        			if(line.contains("img src=") && line.contains("images") && line.contains("jpg") && (line.contains("width=\"222\"") || line.contains("#CEC6F7"))){
        				String[] imgs = line.split("img src=\"");
        				if(imgs.length>1){
        					ep.setImageLink(imgs[1].split("\"")[0]);
        					ep.setImageName(ep.getImageLink().substring(ep.getImageLink().lastIndexOf("/") + 1));
        				}
        			} else if(line.contains("mp3") && line.contains("downloads")){
        				// Splitting on quotes yields each attribute value separately; of the http
        				// values ending in mp3 in any of the three casings, the last one wins.
        				String[] arr = line.split("\"");
        				for(String a : arr){
        					if(a.startsWith("http") && (a.endsWith("mp3") || a.endsWith("Mp3") || a.endsWith("MP3"))){
        						ep.setMp3Link(a);
        					}
        				}
        			} else if (line.contains("<div class=\"dialogue\">")){
        				start=true;
        			}
	    			// This check sits outside the chain above, so the dialogue div line itself is
	    			// processed as soon as start is set.
	    			if(start){
	    				if(line.contains("<td")  || line.contains("</td>")){     					
	    					// The lazy pattern strips each complete tag on the line and keeps only
	    					// its text; a tag split across lines is not removed. Cell and
	    					// paragraph lines get a break even when they are empty after
	    					// stripping, unlike the fallback branch, which drops blank text.
	    					parsed.append(line.replaceAll("<(.*?)>","").trim().replaceAll("\t", ""));
	    					parsed.append("</br>");
	    				} else if(line.contains("<p") || line.contains("</p>")){
	    					parsed.append(line.replaceAll("<(.*?)>","").trim().replaceAll("\t", ""));
	    					parsed.append("</br>");
	    				} else if(line.contains("</table>")){
	    					// Closing the table stops collection, but a later dialogue div would
	    					// start it again.
	    					start=false;
	    				} else {
	    					String t = line.replaceAll("<(.*?)>","").trim().replaceAll("\t", "");
	    					if(t!=null && t.length()>0){
	    						parsed.append(t);					
	    						parsed.append("</br>");
	    					}
	    				}
	    				if(line.contains("</tr>")){
	    					// A row end adds a second break, which leaves a blank line between
	    					// dialogue rows.
	    					parsed.append("</br>");
	    				}	    				
	    			}        			
        		}
        	}
        	if(ep.getImageLink()!=null){
        		// The image points at the local file from getImageFile, not the remote link, so
        		// the page shows it only if that file exists when the page is viewed.
        		full.write(String.format("<img src=\"%s\" width=\"280\" /><br/>",Uri.fromFile(ep.getImageFile(con) ).toString()));
        	}
        	
        	full.write(parsed.toString());
        	full.write("</font></body></html>");
        	full.flush();
        	// The file is written only after the whole response has been read, so a failure while
        	// reading leaves any earlier file as it was.
        	writeTextToFile(full.toString(), ep.getHtmlFile(con)); 
        		
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
        	if (in != null) {
                try {
                	in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
		return ep;
	}	
	
	/**
	 * Returns a raw List of Episode objects in page order, one for each qualifying line. The list
	 * is empty on a network error or a non-200 status.
	 */
	public static List fetchArchiveList(Context con){
		List items = new ArrayList();
		BufferedReader in = null;
        HttpResponse response;

        try {   
    		HttpClient httpclient = new DefaultHttpClient();
            HttpGet request = new HttpGet(getSite().concat("archiveepisode.shtml"));
            request.setHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.1; Trident/4.0; InfoPath.2; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
        	
    		try {
    			response = httpclient.execute(request);
    		} catch (Exception e) {
    			e.printStackTrace();
    			return items;
    		}
            
    		if(response.getStatusLine().getStatusCode()!=200){
    			return items;
    		}
    		
    		in = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "utf-8"));
        
            String line;
            
            boolean bod = false;            
    	    while ((line = in.readLine()) != null) {
    	    	if (line.indexOf("<div class=\"archive_content\">")>=0) {
    	    		bod=true;
    	    	} else {
    	    		// Only lines after the archive_content div count, and among them only those
    	    		// that contain both "episode" and "index.shtml".
    	    		if ((!bod) || (!line.contains("episode")) || (!line.contains("index.shtml"))){
    	    			continue;
    	    		}
    	    		// The link runs from the first "episode" to the end of the first ".shtml",
    	    		// e.g. href="episode12/index.shtml" gives "episode12/index.shtml".
    	    		String link = line.substring(line.indexOf("episode"), line.indexOf(".shtml")+6);
    	    		// After the tags and the leftover attribute text are removed, the line is
    	    		// split on colons, e.g. "12: Moving in" gives guid "12" and description
    	    		// "Moving in". A line with no colon makes data[1] throw, and the outer catch
    	    		// then returns the episodes collected so far.
    	    		String[] data = line.replaceAll("<(.*?)>","").trim().replaceAll("alt=\"\" valign=\"absmiddle\" />&nbsp;", "").replaceAll("&nbsp;", "").trim().split(":");
    	    		String guid = data[0].trim();
    	    		// The title is the localized episode label, a space, then the guid.
    	    		String title = con.getResources().getString(R.string.episode).concat(" ").concat(guid);
    	    		Episode ep = new Episode();
    	    		ep.setGuid(guid);
    	    		ep.setTitle(title);
    	    		ep.setDesc(data[1].trim());
    	    		ep.setLink(link);
    		  		items.add(ep);
    	    	}
    	    }            
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
        	if (in != null) {
                try {
                	in.close();
                } catch (IOException e) {
                   e.printStackTrace();
                }
            }
        }
		return items;
	}	
	
	 /**
	  * Overwrites f with the text plus a trailing newline. If writing fails, the partial file is
	  * deleted, and errors are printed rather than thrown.
	  */
	 private static void writeTextToFile(String text, File f) {
	    	BufferedWriter bwriter = null;
	    	try {
	    		bwriter = new BufferedWriter(new FileWriter(f));
		    	bwriter.write(text);
		    	bwriter.newLine();
		    	bwriter.flush();
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    		//there was an error, so remove partial file
	    		if(f.exists()){
	    			f.delete();
	    		}
	    	} finally {
	    		if (bwriter != null) {
		            try {
		            	bwriter.close();
		            } catch (IOException e) {
		               e.printStackTrace();
		            }
		        }
	    	}
	    	
	    }
	 	
	 	/**
	 	 * Returns the given Episode without changing it; its only effect is the file at
	 	 * getLanguagePointFile, which is written only when the page comes back with status 200.
	 	 */
	 	public static Episode fetchLanguagePoint(Episode ep, Context con){
		BufferedReader in = null;
        HttpResponse response;

        try {
    		HttpClient httpclient = new DefaultHttpClient();
            HttpGet request = new HttpGet(getSite().concat("episode").concat(ep.getPaddedNumber()).concat("/languagepoint.shtml"));
            request.setHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.1; Trident/4.0; InfoPath.2; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
        	
    		try {
    			response = httpclient.execute(request);
    		} catch (Exception e) {
    			e.printStackTrace();
    			return ep;
    		}
    		
    		if(response.getStatusLine().getStatusCode()!=200){
    			return ep;
    		}
            
    		in = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "utf-8"));
        
        	String line;        	
        	StringWriter full = new StringWriter(); 
        	full.write("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /></head><body>");
        	boolean start=false;
        	
        	full.write("<td>");
        	// Lines are copied raw, tags included, from after the lp_header line up to but not
        	// including the first feature_MostRecent line, or to the end of the page if that line
        	// never appears.
        	while ((line = in.readLine()) != null) {
        		if (line.indexOf("class=\"lp_header\"")>=0) {
    	    		start=true;
    	    		continue;
    	    	} else if (!start){
    	    		continue;
    	    	} else if (line.contains("feature_MostRecent")){
    	    		break;
    	    	}
        		// A line that contains an img tag is dropped whole, along with any other text on
        		// it.
        		if(!line.contains("<img")){
        			full.write(line);
        		}
        	}
        	full.write("</body></html>");
        	full.flush();
        	writeTextToFile(full.toString(), ep.getLanguagePointFile(con)); 
        		
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
        	if (in != null) {
                try {
                	in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
		return ep;
	}
}

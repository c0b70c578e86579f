/*
 * Mutable data holder for one episode: seven text fields, an integer status and five rates, all
 * stored as table columns. The status and rates default to 0. The file accessors build local paths
 * under AppFiles directories from either guid or imageName, and return null when that field is
 * null. getQuizUrl formats a quiz address from the guid, and getRatingCount counts the rates that
 * pass their thresholds.
 */
package com.ixbenex.speakenglish.model;

import android.content.Context;

import com.ixbenex.speakenglish.episodes.AppFiles;

import java.io.File;

public final class Episode {

	private String guid;
	private String title;
	private String desc;
	private String link;
	private String imageLink;
	private String imageName;
	private String mp3Link;
	private int status = 0;
	private int rateRead=0;
	private int rateMp3=0;
	private int rateXspeed=0;
	private int rateQuiz=0;
	private int rateTime=0;

	/**
	 * Guid "7" gives "7.html" in the episode directory.
	 */
	public File getHtmlFile(Context context) {
		File htmlFile = null;
		if (guid != null) {
			String htmlfilename = guid + ".html";
			htmlFile = new File(AppFiles.getEpisodeDir(context), htmlfilename);
		}
		return htmlFile;
	}
	public String getGuid() {
		return guid;
	}

	public void setStatus(int newStatus) {
		status = newStatus;

	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public File getLanguagePointFile(Context context) {
		File languagePointFile = null;
		if (guid != null) {
			// Uses the same name as getHtmlFile but a different directory, so both files for one
			// guid share a name.
			String htmlfilename = guid + ".html";
			languagePointFile = new File(AppFiles.getLanguagePointDir(context),
					htmlfilename);
		}
		return languagePointFile;
	}

	public String getTitle() {
		return title;
	}

	public void setRateRead(int rateRead) {
		this.rateRead = rateRead;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public File getAudioFile(Context context) {
		File mp3File = null;
		if (guid != null) {
			// Guid "7" gives "flatmate_e7.mp3".
			String filename = "flatmate_e" + guid + ".mp3";
			mp3File = new File(AppFiles.getFlatmatesDir(context), filename);
		}
		return mp3File;
	}

	public String getDesc() {
		return desc;
	}

	public void setRateMp3(int rateMp3) {
		this.rateMp3 = rateMp3;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * The image and its thumbnail share imageName in different directories. EpisodeFetcher writes
	 * the thumbnail under that same name.
	 */
	public File getImageFile(Context context) {
		if (imageName != null) {
			return new File(AppFiles.getImagesDir(context), imageName);
		}
		return null;
	}

	public String getLink() {
		return link;
	}

	public void setRateXspeed(int rateXspeed) {
		this.rateXspeed = rateXspeed;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public File getThumbnailFile(Context context) {
		if (imageName != null) {
			return new File(AppFiles.getThumbDir(context), imageName);
		}
		return null;
	}

	public String getImageLink() {
		return imageLink;
	}

	public void setRateQuiz(int rateQuiz) {
		this.rateQuiz = rateQuiz;
	}

	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}

	public String getMp3Link() {
		return mp3Link;
	}

	public void setRateTime(int rateTime) {
		this.rateTime = rateTime;
	}

	public void setMp3Link(String mp3Link) {
		this.mp3Link = mp3Link;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public int getStatus() {
		return status;
	}

	public int getRateRead() {
		return rateRead;
	}

	public int getRateMp3() {
		return rateMp3;
	}

	public int getRateXspeed() {
		return rateXspeed;
	}

	public int getRateQuiz() {
		return rateQuiz;
	}

	public int getRateTime() {
		return rateTime;
	}

	/**
	 * Guid "7" gives "07", while "12" and any non-numeric guid are returned unchanged. A null guid
	 * makes valueOf throw, so null is returned.
	 */
	public String getPaddedNumber() {
		String temp = guid;
		try {
			int number = Integer.valueOf(guid);
			if (number < 10) {
				temp = String.format("%02d", number);
			}
		} catch (Exception e) {
			// not a number: the guid is used unchanged
		}
		return temp;
	}

	public String getQuizUrl() {
		String quizTemplate = "http://www.bbc.co.uk/worldservice/learningenglish/flatmates/episode%s/quiz.swf";
		// Only the exact guid "1" selects the other template; "01" would not.
		if ("1".equals(guid)) {
			quizTemplate = "http://www.bbc.co.uk/worldservice/learningenglish/flatmates/episode%s/multiple_choice.swf";
		}

		// Guid "7" puts "07" in place of %s.
		return String.format(quizTemplate, getPaddedNumber());
	}

	/**
	 * Each rate adds at most one, so the result is 0 to 5. rateTime needs at least 5, while each
	 * of the others needs only more than 0. For example, rateMp3 2 and rateTime 4, with the rest
	 * 0, gives 1.
	 */
	public int getRatingCount() {
		int ratingCount = 0;

		if (rateMp3>0) {
			ratingCount++;
		}
		if (rateQuiz>0) {
			ratingCount++;
		}
		if (rateRead>0) {
			ratingCount++;
		}
		if(rateTime>=5){
			ratingCount++;
		}
		if (rateXspeed>0) {
			ratingCount++;
		}
		return ratingCount;
	}

}

package com.velvavex.agent.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/** The date, ID number and file helpers the forms and chat lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest {

    @Test
    public void agesPeriodsAndServerTimes() throws Exception {
        // an age is whole years: the birthday itself completes the year
        assertEquals("15", TimeUtil.yearsBetween("2000-03-08", "2016-03-07"));
        assertEquals("16", TimeUtil.yearsBetween("2000-03-08", "2016-03-08"));
        assertEquals("-1", TimeUtil.yearsBetween("2016-03-08", "2015-03-08"));
        assertEquals("0", TimeUtil.yearsBetween("", "2016-03-08"));
        assertEquals("366", TimeUtil.periodBetween("2020-01-01", "2021-01-01"));
        assertEquals("-2", TimeUtil.periodBetween("2021-03-01", "2021-02-27"));

        long millis = TimeUtil.parseDateTimeToLong("2021-03-08 14:05:09");
        assertEquals("2021-03-08 14:05:09", TimeUtil.dateTimeFormat.get().format(millis));
        assertEquals(0, TimeUtil.parseDateTimeToLong("2021/03/08"));
        assertEquals(TimeUtil.parseDateTimeToLong("2021-03-08 00:00:00"), TimeUtil.parseDateTimeMillis("2021-03-08"));

        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        String local = TimeUtil.dateTimeFormat.get().format(utc.parse("2021-03-08 06:05:09"));
        assertEquals(local, TimeUtil.convertIsoToDateTime("2021-03-08T06:05:09.000+0000"));
        assertEquals(local, TimeUtil.convertIsoToDateTime("2021-03-08T06:05:09Z"));
        assertEquals("2021-03-08 06:05:09", TimeUtil.convertIsoToDateTime("2021-03-08 06:05:09"));

        Calendar day = Calendar.getInstance();
        assertTrue(TimeUtil.isToday(day.getTimeInMillis()));
        day.add(Calendar.DAY_OF_MONTH, -1);
        day.set(Calendar.HOUR_OF_DAY, 23);
        assertTrue(TimeUtil.isYesterday(day.getTimeInMillis()));
        assertFalse(TimeUtil.isToday(day.getTimeInMillis()));
        day.add(Calendar.DAY_OF_MONTH, -2);
        assertTrue(TimeUtil.isThreeDaysAgo(day.getTimeInMillis()));
    }

    @Test
    public void pageUrls() {
        assertEquals("http://h.example/p?a=1&b=2#top", UrlUtil.appendQueryParam("http://h.example/p?a=1#top", "b=2"));
        assertEquals("http://h.example/p?b=2", UrlUtil.appendQueryParam("http://h.example/p", "b=2"));
        assertEquals("https://h.example/p", UrlUtil.ensureHttps("http://h.example/p"));
        String own = com.velvavex.agent.AppConstants.baseUrl + "/h5/index.html";
        assertEquals(own, UrlUtil.ensureHttps(own));
        assertTrue(UrlUtil.isWhitelistedUrl(own));
        assertFalse(UrlUtil.isWhitelistedUrl("https://h.example/h5/index.html"));
        assertFalse(UrlUtil.isValidUrl("data:image/png;base64,AAAA"));
        assertEquals(".jpg", UrlUtil.getFileExtension("http://h.example/a.b/photo.JPG?x=1.png"));
        assertEquals("", UrlUtil.getFileExtension("http://h.example/a.b/photo"));
    }

    @Test
    public void leavingAScreenWithNoTaskListedIsNotTakenForTheHomeScreen() {
        assertFalse(AntiHijackingUtil.isHomeOnTop(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void idNumbers() {
        assertTrue(IdCardUtil.isValidIdFormat("11010519491231002X"));
        assertTrue(IdCardUtil.isValidIdFormat("11010519491231002x"));
        assertFalse(IdCardUtil.isValidIdFormat("110105194912310021"));
        assertFalse(IdCardUtil.isValidIdFormat("110105194902300028"));
        assertTrue(IdCardUtil.isValidIdFormat("110105491231002"));
        assertFalse(IdCardUtil.isValidIdFormat("1101054912310"));
        assertEquals("1949-12-31", IdCardUtil.getBirthday("11010519491231002X"));
        assertEquals("1949-12-31", IdCardUtil.getBirthday("110105491231002"));
        assertEquals("女", IdCardUtil.getGender("11010519491231002X"));
        assertEquals("男", IdCardUtil.getGender("110105491231001"));
        assertNull(IdCardUtil.getGender("1101054912"));
    }

    @Test
    public void filesFromPickedUrisAndTheirSizes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File source = new File(context.getFilesDir(), "a.txt");
        Files.write(source.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        File copy = new File(context.getFilesDir(), "sub/dir/b.txt");
        assertTrue(FileUtils2.copyFile(source, copy));
        assertEquals(5, FileUtils2.getFileSize(copy.getPath()));
        assertEquals(0, FileUtils2.getFileSize(copy.getParent()));
        assertTrue(FileUtils2.delete(new File(context.getFilesDir(), "sub")));
        assertFalse(FileUtils2.exists(copy.getPath()));

        assertEquals(source.getPath(), FileUtils2.getPathFromUri(context, Uri.fromFile(source)));
        Uri picked = Uri.parse("content://media.example/picked/7");
        shadowOf(context.getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream("picture".getBytes(StandardCharsets.UTF_8)));
        String path = FileUtils2.getPathFromUri(context, picked);
        assertArrayEquals("picture".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(path).toPath()));

        assertEquals("1023B", FileUtils2.formatFileSize(1023));
        assertEquals("1.5KB", FileUtils2.formatFileSize(1536));
        assertEquals("2.00MB", FileUtils2.formatFileSize(2L * 1024 * 1024));
        assertEquals("5d41402abc4b2a76b9719d911017c592",
                FileUtils2.getMd5(new ByteArrayInputStream("hello".getBytes(StandardCharsets.UTF_8))));
    }
}

/*
 * Prints the route the app takes from its launcher: first the screen startApp reaches, and if that
 * is the welcome screen, the screen it starts after its last page is tapped. It then launches the
 * reached screen, waits until its window shows the home list, and prints the screen's class and
 * its text with runs of whitespace collapsed to single spaces.
 */
package com.renvotor.ask.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.renvotor.ask.android.ui.WelcomeActivity;

import org.junit.Test;

/**
 * The README's start command, not a test (surefire leaves it out unless named with -Dtest=StartApp):
 * starts the server replacement and the app from its launcher activity, follows it to the screen it
 * reaches and prints that screen and what it shows.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("server replacement: " + server.bootstrapUrl());
        Intent next = startApp();
        System.out.println("StartActivity -> " + next.getComponent().getShortClassName());
        if (WelcomeActivity.class.getName().equals(next.getComponent().getClassName())) {
            WelcomeActivity welcome = launch(next);
            ViewPager pages = (ViewPager) welcome.findViewById(R.id.task_pager);
            // Going to the third page and tapping the pager is what makes the welcome screen start
            // the next screen, as StartTest also checks.
            pages.setCurrentItem(2);
            pages.performClick();
            next = nextStarted(welcome);
            System.out.println("WelcomeActivity -> " + next.getComponent().getShortClassName());
        }
        Activity screen = launch(next);
        waitFor("the home list", () -> shownText(screen.getWindow().getDecorView()).contains("数学"));
        System.out.println("screen: " + screen.getClass().getName());
        System.out.println("shows: " + shownText(screen.getWindow().getDecorView()).replaceAll("\\s+", " "));
    }
}

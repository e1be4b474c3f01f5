package com.renrenor.app;
public class StandInServers extends org.junit.runner.notification.RunListener {}

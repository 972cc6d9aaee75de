package at.alvovan.mydarttraining.views.stats.helper;
// TEMPORARY sandbox stand-in
public class HalveItStatsHelper { public static long getStatsSpielerId() { return 0; } }

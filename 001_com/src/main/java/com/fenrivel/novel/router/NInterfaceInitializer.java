/*
 * Registers eighteen feature interfaces with the shared ServiceLocator by fully qualified class
 * name, one registerService call for each. Each call names the interface, its implementation in
 * the same package, and a class in that package's defaultimpl subpackage. Only strings are passed,
 * so this module needs no compile-time reference to the feature classes. register declares
 * ClassNotFoundException, so its callers must handle or declare it.
 */
package com.fenrivel.novel.router;

import servicelocator.ServiceLocator;
import servicelocator.ServiceRegistrar;

/**
 * 注册各功能接口及其实现类与默认实现类
 */
final public class NInterfaceInitializer implements ServiceRegistrar {
    @Override
    public void register() throws ClassNotFoundException {
        // All entries go into the single INSTANCE, the same locator that LuckyCatLiteInitializer
        // queries for ISeries.
        ServiceLocator locator = ServiceLocator.INSTANCE;
        // Every call keeps the same argument order: interface, implementation, then the
        // defaultimpl class. The strings must match the fully qualified names exactly, because no
        // class literal is checked at compile time.
        locator.registerService("com.fenrivel.novel.feature.ug.luckycat.lite.ILuckyCatLiteService",
                "com.fenrivel.novel.feature.ug.luckycat.lite.LuckyCatLiteServiceImpl",
                "com.fenrivel.novel.feature.ug.luckycat.lite.defaultimpl.LuckyCatLiteServiceDImpl");
        locator.registerService("com.fenrivel.novel.feature.dramasocial.IDramaSocial",
                "com.fenrivel.novel.feature.dramasocial.DramaSocialImpl",
                "com.fenrivel.novel.feature.dramasocial.defaultimpl.DramaSocialDImpl");
        locator.registerService("com.fenrivel.novel.feature.talvetix.ITalveTix",
                "com.fenrivel.novel.feature.talvetix.TalveTixImpl",
                "com.fenrivel.novel.feature.talvetix.defaultimpl.TalveTixDImpl");
        // Names are matched only as text, so renaming or moving any of these classes means
        // updating its string here as well.
        locator.registerService("com.fenrivel.novel.feature.comicdownload.IComicDownload",
                "com.fenrivel.novel.feature.comicdownload.ComicDownloadImpl",
                "com.fenrivel.novel.feature.comicdownload.defaultimpl.ComicDownloadDImpl");
        // IBookDownload and IComicDownload are entries separate from the general IDownload
        // registered below, each with its own pair of classes.
        locator.registerService("com.fenrivel.novel.feature.bookdownload.IBookDownload",
                "com.fenrivel.novel.feature.bookdownload.BookDownloadImpl",
                "com.fenrivel.novel.feature.bookdownload.defaultimpl.BookDownloadDImpl");
        // Most feature packages sit directly under com.fenrivel.novel.feature; audiosync is nested
        // one level deeper under bookreader, and luckycat.lite two levels deeper under ug.
        locator.registerService("com.fenrivel.novel.feature.bookreader.audiosync.IAudioSyncService",
                "com.fenrivel.novel.feature.bookreader.audiosync.AudioSyncServiceImpl",
                "com.fenrivel.novel.feature.bookreader.audiosync.defaultimpl.AudioSyncServiceDImpl");
        locator.registerService("com.fenrivel.novel.feature.bookreader.INovelReader",
                "com.fenrivel.novel.feature.bookreader.NovelReaderImpl",
                "com.fenrivel.novel.feature.bookreader.defaultimpl.NovelReaderDImpl");
        locator.registerService("com.fenrivel.novel.feature.feedback.IFeedback",
                "com.fenrivel.novel.feature.feedback.FeedbackImpl",
                "com.fenrivel.novel.feature.feedback.defaultimpl.FeedbackDImpl");
        locator.registerService("com.fenrivel.novel.feature.comic.IComic",
                "com.fenrivel.novel.feature.comic.ComicImpl",
                "com.fenrivel.novel.feature.comic.defaultimpl.ComicDImpl");
        // LuckyCatLiteInitializer looks up this entry through ServiceLocator.INSTANCE.get to check
        // whether a series is downloaded.
        locator.registerService("com.fenrivel.novel.feature.series.ISeries",
                "com.fenrivel.novel.feature.series.SeriesImpl",
                "com.fenrivel.novel.feature.series.defaultimpl.SeriesDImpl");
        locator.registerService("com.fenrivel.novel.feature.social.ISocial",
                "com.fenrivel.novel.feature.social.SocialImpl",
                "com.fenrivel.novel.feature.social.defaultimpl.SocialDImpl");
        locator.registerService("com.fenrivel.novel.feature.audio.IAudio",
                "com.fenrivel.novel.feature.audio.AudioImpl",
                "com.fenrivel.novel.feature.audio.defaultimpl.AudioDImpl");
        locator.registerService("com.fenrivel.novel.feature.category.ICategory",
                "com.fenrivel.novel.feature.category.CategoryImpl",
                "com.fenrivel.novel.feature.category.defaultimpl.CategoryDImpl");
        locator.registerService("com.fenrivel.novel.feature.download.IDownload",
                "com.fenrivel.novel.feature.download.DownloadImpl",
                "com.fenrivel.novel.feature.download.defaultimpl.DownloadDImpl");
        locator.registerService("com.fenrivel.novel.feature.search.ISearch",
                "com.fenrivel.novel.feature.search.SearchImpl",
                "com.fenrivel.novel.feature.search.defaultimpl.SearchDImpl");
        locator.registerService("com.fenrivel.novel.feature.chatbot.IChatBot",
                "com.fenrivel.novel.feature.chatbot.ChatBotImpl",
                "com.fenrivel.novel.feature.chatbot.defaultimpl.ChatBotDImpl");
        locator.registerService("com.fenrivel.novel.feature.mine.IMine",
                "com.fenrivel.novel.feature.mine.MineImpl",
                "com.fenrivel.novel.feature.mine.defaultimpl.MineDImpl");
        locator.registerService("com.fenrivel.novel.feature.coldboot.IUg",
                "com.fenrivel.novel.feature.coldboot.UgImpl",
                "com.fenrivel.novel.feature.coldboot.defaultimpl.UgDImpl");
    }
}

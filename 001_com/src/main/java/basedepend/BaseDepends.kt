package basedepend

/*
 * The host hooks that the belnevio base depends (NsBaseDepend, NsBaseUtilsDepend, NsUiDepend) hand out; the files
 * call no member of them.
 */

interface ALogger

interface PadHelper

interface Reporter2

interface AnimOptimize

interface UtilsOptimize

interface ActivityLifecycleDepend

interface LogCacheConsumer

interface AbsActivityCallback

interface AbsFragmentCallback

interface SkinDepend

interface ImageLoader

interface NetworkObserver

interface GlobalDialogCallback

interface UiOptimize

interface EInkSupporter

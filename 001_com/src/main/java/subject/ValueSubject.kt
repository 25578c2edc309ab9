package subject

/** A subject that keeps its latest value and hands it to each new observer. */
typealias ValueSubject<T> = io.reactivex.subjects.BehaviorSubject<T>

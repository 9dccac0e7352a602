package Zb;

import io.reactivex.rxjava3.disposables.Disposable;

/** Something that can be disposed (RxJava's Disposable). */
public interface b_2 extends Disposable {
}

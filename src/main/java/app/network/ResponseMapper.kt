package app.network

import com.redmadrobot.plazius.model.network.base.NWDataResponse

import io.reactivex.Single

// Emits the response data, or fails when the response carries none.
fun <T> Single<NWDataResponse<T>>.unwrapData(): Single<T> {
    // A null data field fails with a bare RuntimeException carrying no message.
    return flatMap { it.data?.let { data -> Single.just(data) } ?: Single.error(RuntimeException()) }
}

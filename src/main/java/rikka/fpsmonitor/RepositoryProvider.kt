/*
 * Supplies the BillingApi for FpsMonitorApplication.repositoryLazy. The Retrofit instance on
 * SingletonObject.INSTANCE is shared under its lock, and each call creates a new service proxy
 * from it.
 */
package rikka.fpsmonitor

import retrofit2.Retrofit

object RepositoryProvider : Function0<BillingApi> {
    override fun invoke(): BillingApi {
        val holder = SingletonObject.INSTANCE
        // The shared Retrofit instance is created on first use
        val retrofit = synchronized(holder) {
            if (holder.retrofit == null) {
                holder.retrofit = holder.createRetrofit()
            }
            holder.retrofit
        }
        return (retrofit as Retrofit).create(BillingApi::class.java)
    }
}

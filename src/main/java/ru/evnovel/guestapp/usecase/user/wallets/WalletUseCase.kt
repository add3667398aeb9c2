/*
 * Fetches one organization's wallet as a Single by passing the organization id straight to the
 * wallet repository.
 */
package ru.evnovel.guestapp.usecase.user.wallets

import com.redmadrobot.plazius.model.app.Wallet

import io.reactivex.Single

import app.repository2.WalletRepository

class WalletUseCase(
    private val walletsRepository: WalletRepository
) {

    fun getWallet(organizationId: String): Single<Wallet> = walletsRepository.getWallet2(organizationId)
}

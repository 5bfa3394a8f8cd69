// Stand-in for Google Pay's Tap and Pay client (a device wallet, not here). The wallet keeps its
// tokens in memory; it exists once a first card is pushed, and a pushed card's token waits for the
// issuer's identity verification. Push tokenize and tokenize open the wallet's screen for a result,
// its Intent carrying the issuer token id. Lookups answer with completed Tasks.
package com.google.android.gms.tapandpay;

import android.app.Activity;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.android.gms.tapandpay.issuer.TokenStatus;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TapAndPayClient {
    public static final String ACTION_WALLET = "com.google.android.gms.tapandpay.WALLET";
    public static final String EXTRA_ISSUER_TOKEN_ID = "extra_issuer_token_id";
    static final int NO_ACTIVE_WALLET = 15002;
    static final int TOKEN_NOT_FOUND = 15003;
    static final int TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION = 3;

    private String activeWalletId;
    private final List<TokenInfo> tokens = new ArrayList<>();

    TapAndPayClient() {
    }

    public Task<String> getActiveWalletId() {
        if (activeWalletId == null) return Tasks.forException(failure(NO_ACTIVE_WALLET, "No active wallet"));
        return Tasks.forResult(activeWalletId);
    }

    public Task<TokenStatus> getTokenStatus(int tokenServiceProvider, String issuerTokenId) {
        TokenInfo token = find(issuerTokenId);
        if (token == null) return Tasks.forException(failure(TOKEN_NOT_FOUND, "Unknown token " + issuerTokenId));
        return Tasks.forResult(new TokenStatus(token.getTokenState()));
    }

    public Task<List<TokenInfo>> listTokens() {
        if (activeWalletId == null) return Tasks.forException(failure(NO_ACTIVE_WALLET, "No active wallet"));
        return Tasks.forResult(new ArrayList<>(tokens));
    }

    /** Adds the card's token, then opens the wallet's screen. */
    public void pushTokenize(Activity activity, PushTokenizeRequest request, int requestCode) {
        if (activeWalletId == null) activeWalletId = UUID.randomUUID().toString();
        TokenInfo token = new TokenInfo(UUID.randomUUID().toString(), request.lastDigits,
                TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION);
        tokens.add(token);
        openWallet(activity, token.getIssuerTokenId(), requestCode);
    }

    /** Opens the wallet's screen for a token it holds. */
    public void tokenize(Activity activity, String issuerTokenId, int tokenServiceProvider, String displayName,
                         int network, int requestCode) throws ApiException {
        if (activeWalletId == null) throw failure(NO_ACTIVE_WALLET, "No active wallet");
        if (find(issuerTokenId) == null) throw failure(TOKEN_NOT_FOUND, "Unknown token " + issuerTokenId);
        openWallet(activity, issuerTokenId, requestCode);
    }

    private TokenInfo find(String issuerTokenId) {
        for (TokenInfo token : tokens) if (token.getIssuerTokenId().equals(issuerTokenId)) return token;
        return null;
    }

    private static ApiException failure(int statusCode, String message) {
        return new ApiException(new Status(statusCode, message));
    }

    private static void openWallet(Activity activity, String issuerTokenId, int requestCode) {
        Intent intent = new Intent(ACTION_WALLET).putExtra(EXTRA_ISSUER_TOKEN_ID, issuerTokenId);
        activity.startActivityForResult(intent, requestCode);
    }
}
